/*
 * Wraps the Logger library in one instance created when the class loads. Its constructor registers
 * an Android log adapter tagged with the app name. Each method forwards only while TEST is true.
 * The two-argument forms set a one-off tag through Logger.t before logging.
 */
package com.norrenor.cc.utils;

import com.norrenor.cc.app.PtjBaseApp;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

public class GFLog {

	final public boolean TEST = true;
	/**
	 * Read from PtjBaseApp.mContext while the instance is being built, which happens when the
	 * class loads, so that context must be set before GFLog is first used.
	 */
	final public String defTagStr = AppUtil.getAppName(PtjBaseApp.mContext);

	private static GFLog logUtil = new GFLog();

	/**
	 * Public, so each new GFLog adds one more adapter to Logger, and every later log line is then
	 * printed once per adapter.
	 */
	public GFLog() {
		FormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
				.tag(defTagStr)   // (Optional) Global tag for every log. Default PRETTY_LOGGER
				.build();
		Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));
	}


	public static GFLog getInstance() {

		return logUtil;
	}
	
	public void json(String str){
		if (TEST) {
			Logger.json(str);
		}
	}

	public void d(String str) {
		if (TEST) {
			Logger.d(str);
		}
	}

	public void w(String str) {
		if (TEST) {


			Logger.w(str);

		}
	}

	public void i(String str) {
		if (TEST) {

			Logger.i(str);

		}
	}

	public void e(String str) {
		if (TEST) {

			Logger.e(str);

		}
	}

    public void e(String tag, String str) {

        if (TEST) {

            Logger.t(tag).e(str);

        }
    }


    public void e(String tag, String str,Throwable e) {
        if (TEST) {
            Logger.t(tag).e(e,str);
        }
    }

    public void i(String tag, String str) {

        if (TEST) {

            Logger.t(tag).i(str);

        }
    }

    public void v(String tag, String str) {

        if (TEST) {

            Logger.t(tag).v(str);

        }
    }

    public void w(String tag, String str) {

        if (TEST) {

            Logger.t(tag).w(str);

        }
    }

    public void d(String tag, String str) {

        if (TEST) {

            Logger.t(tag).d(str);

        }
    }
}
