/*
 * Catches uncaught exceptions, tries to send a crash report, then passes control on. a(Context)
 * hands out one shared instance, which records the default handler that existed when it was built.
 * a(int, String, String) starts a worker thread and then spins until the volatile flag
 * reportHandled turns true, and b(...) starts a thread and returns at once. In the shown code,
 * only the private a(crash report) sets reportHandled: it posts a JSON array to the "/cpi/crash"
 * path, or hands the report to a fallback call. uncaughtException then runs customHandler if set,
 * and otherwise the recorded previous handler.
 */
package com.testin.agent.a;

import android.content.Context;
import android.text.TextUtils;

import com.testin.agent.TestinUncaughtExceptionHandler;

import org.json.JSONArray;
import org.json.JSONObject;

public class d implements Thread.UncaughtExceptionHandler {
	/**
	 * Static, so it is shared by all callers; when it is non-null it replaces delegation to the
	 * previous handler.
	 */
	public static TestinUncaughtExceptionHandler customHandler;
	
	private static d instance;

	Context context;
	// set once the crash report has been handled
	volatile boolean reportHandled = false;
	// when set, asynchronous reports are skipped
	boolean skipAsyncReports = false;

	private Thread.UncaughtExceptionHandler previousHandler;


	private d(Context context) {
		super();
		this.context = context;
		// Captured at construction so a crash can still reach the default handler that was set
		// before.
		this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	/**
	 * Lazy and unsynchronized; later calls ignore their context and return the first instance.
	 */
	public static d a(Context context) {
		if (instance == null)
			instance = new d(context);
		return instance;
	}

	

	private void a(com.testin.agent.b.a crashReport) {
		com.testin.agent.c.m wrapper = new com.testin.agent.c.m();
		com.testin.agent.b.c crashEntity = new com.testin.agent.b.c(context);
		com.testin.agent.c.m launcherWrapper = crashEntity.b();
		if (com.testin.agent.e.c.a(context)
				&& (com.testin.agent.e.g.h() || !h.a.isReportOnlyWifi())) {
			// The type is parsed as an integer: 10 fills the wrapper as "submit" and 11 as
			// "exception"; any other value leaves the wrapper unfilled.
			switch (Integer.valueOf(crashReport.c())) {
			case 10:
				wrapper.a("submit");
				wrapper.b(
						com.testin.agent.e.a.a(crashReport));
				break;
			case 11:
				wrapper.a("exception");
				wrapper.b(
						com.testin.agent.e.a.b(crashReport));
				break;
			}
			JSONArray jsonArray = new JSONArray();
			jsonArray.put(wrapper.a());
			// Added only when crashEntity.b() returned one, so the array holds one or two entries.
			if (launcherWrapper != null) {
				
				jsonArray.put(launcherWrapper.a());
			}

			try {
				com.testin.agent.e.g.a((Long) null);
				int networkType = com.testin.agent.e.d.f(context);
				String data = k.a(com.testin.agent.e.c.a("/cpi/crash"),
						jsonArray.toString(), "submore", networkType);
				// A null or empty reply counts as a failed send; the finally block still marks the
				// report handled on this early return.
				if (TextUtils.isEmpty(data)) {
					com.testin.agent.e.a.a(context, crashReport);
					return;
				}
				JSONObject responseJson = new JSONObject(data);
				int en = responseJson.getInt("en");
				// An "en" of 0 means success and calls crashEntity.a(-1) if the second entry was
				// sent; any other code keeps the report through the fallback and calls
				// crashEntity.b(-1).
				switch (en) {
				case 0:
					if(launcherWrapper != null){
						crashEntity.a(-1);
					}
					break;
				default:
					com.testin.agent.e.a.a(context, crashReport);
					if(launcherWrapper != null){
						crashEntity.b(-1);
					}
				}
			} catch (Exception e) {
				com.testin.agent.e.a.a(context, crashReport);
				a(e);
			} finally {
				reportHandled = true;
			}
		} else {
			// When the send conditions fail, the report only goes to the fallback.
			com.testin.agent.e.a.a(context, crashReport);
			reportHandled = true;
		}

		
	}

	 /**
	  * Sends {"et": ...} tagged "sdkcatch"; exceptions raised while doing so are swallowed, so
	  * this never throws.
	  */
	 public static void a(Exception e){
	        try {
	            if( com.testin.agent.e.g.h() || !h.a.isReportOnlyWifi() ){
	                JSONObject jsonError = new JSONObject();
	                jsonError.put("et", com.testin.agent.e.g.a(e));
	                String error = jsonError.toString();
	                
	                if (com.testin.agent.e.c.a(h.b))
	                    k.a(com.testin.agent.e.c.a("/cpi/crash"),
	                            error, "sdkcatch", 30000);
	            }
	        } catch (Exception e1) {
	        }  
	    }

	/**
	 * With no context, the missing context is itself reported and nothing else runs.
	 */
	public void a(int type, String error, String markIds) {
		if (context == null){
			a(new Exception("mContext is null"));
			return;
		}
		com.testin.agent.e.g.a((Long) null);
		new e(this, type, error,
				markIds).start();
		// blocks until the report thread has finished
		while (!reportHandled) {
			try {
				Thread.sleep(1);
			} catch (Exception e) {
				a(e);
			}
		}
	}

	public void b(int type, String error, String markIds) {
		// Returns immediately and starts nothing when skipAsyncReports is set or the context is
		// missing.
		if (context == null || skipAsyncReports){
			return;
		}
		com.testin.agent.e.g.a((Long) null);
		new f(this, type, error, markIds).start();
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		// If a report was already handled, a later crash kills the process at once instead of
		// reporting again.
		if (this.reportHandled) {
		
			android.os.Process.killProcess(android.os.Process.myPid());
		} else {
			a(0, com.testin.agent.e.g.a(e), "");
		}
		// A custom handler is called after a 2-second pause; otherwise the crash is chained to the
		// previous default handler.
		if(customHandler != null){
			try {
				Thread.sleep(2000);
			} catch (Exception ex) {
				a(ex);
			}
			customHandler.testinUncaughtException();
		}else if (previousHandler != null){
			previousHandler.uncaughtException(t, e);
		}
	}

}
