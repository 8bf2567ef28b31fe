/*
 * Runs as an IntentService that routes each incoming intent to a handler chosen by its action
 * string. The constructor fills a map from action names to stateless singleton handlers, and
 * onHandleIntent looks up the intent's action in that map and passes the whole intent to the
 * match. The httpGet handler forwards the intent's URI, as a string, to UriDispatcher.
 */
package com.vungle.sdk;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class VungleIntentService extends IntentService {

	/**
	 * Keyed by exact, case-sensitive action strings; filled by registerHandlers during
	 * construction, before any intent is delivered.
	 */
	private Map<String, IntentHandler> actionHandlers;
	
	public VungleIntentService() {
		// IntentService uses this name for its worker thread.
		super("VungleIntentService");
		registerHandlers();
	}
	
	interface IntentHandler {
		void handle(Intent intent);
	}
	
	/**
	 * Builds a fresh map on every call; putting a key twice would keep only the later handler.
	 */
	void registerHandlers() {
		actionHandlers = new HashMap<String, IntentHandler>();
		actionHandlers.put("httpGet", HttpGetHandler.INSTANCE);
		actionHandlers.put("sessionStart", SessionStartHandler.INSTANCE);
		actionHandlers.put("sessionEnd", SessionEndHandler.INSTANCE);
		actionHandlers.put("requestAd", RequestAdHandler.INSTANCE);
		actionHandlers.put("reportAd", ReportAdHandler.INSTANCE);
		actionHandlers.put("unfilled", UnfilledHandler.INSTANCE);
	}
	
	/**
	 * Handler for "httpGet" intents.
	 *  
	 * Gets the URI data associated with the intent and dispatches it.
	 */
	static class HttpGetHandler implements IntentHandler {

		/**
		 * One shared instance serves every intent because the handler holds no state.
		 */
		private static final HttpGetHandler INSTANCE = new HttpGetHandler();
		
		private HttpGetHandler() {}
		
		@Override
		public void handle(Intent intent) {
			Uri uri = intent.getData();
	    	// Intents that carry no data URI are dropped without dispatch.
	    	if(uri != null) {
	    		UriDispatcher.dispatch(uri.toString());
	    	}
		}
		
	}
	
	static class SessionStartHandler implements IntentHandler {
		private static final SessionStartHandler INSTANCE = new SessionStartHandler();
		private SessionStartHandler() {}
		
		@Override
		public void handle(Intent intent) {
		}
	}
	
	static class SessionEndHandler implements IntentHandler {
		private static final SessionEndHandler INSTANCE = new SessionEndHandler();
		private SessionEndHandler() {}
		
		@Override
		public void handle(Intent intent) {
		}
	}
	
	static class RequestAdHandler implements IntentHandler {
		private static final RequestAdHandler INSTANCE = new RequestAdHandler();
		private RequestAdHandler() {}
		
		@Override
		public void handle(Intent intent) {
		}
	}
	
	static class ReportAdHandler implements IntentHandler {
		private static final ReportAdHandler INSTANCE = new ReportAdHandler();
		private ReportAdHandler() {}
		
		@Override
		public void handle(Intent intent) {
		}
	}
	
	static class UnfilledHandler implements IntentHandler {
		private static final UnfilledHandler INSTANCE = new UnfilledHandler();
		private UnfilledHandler() {}
		
		@Override
		public void handle(Intent intent) {
		}
	}
	
	/**
	 * Dispatches the intent to the handler registered for its action.
	 * 
	 * @param intent The intent to handle; unknown actions are logged
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		// IntentService may deliver a null intent, so such calls do nothing.
		if(intent != null) {
			
			String action = intent.getAction();
			// An intent with no action gives a null key, which finds no entry here and takes the
			// logging branch.
			IntentHandler handler = actionHandlers.get(action);
			if(handler == null) {
				Logger.debug(SdkConstants.LOG_TAG, "Unknown intent " + intent);
			}
			else {
				handler.handle(intent);
			}
		}
	}

}
