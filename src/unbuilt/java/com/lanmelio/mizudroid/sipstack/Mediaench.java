/*
 * Loads the speex_jni native library on a background thread and wraps the Speex native calls,
 * which run only once loading succeeded. The instance state goes from 0 to 1 while loading, then
 * to 3 on success or 2 on failure. The static maxState keeps the highest state any instance
 * reached, so isAvailable needs no instance. After loading, run idles until stopRequested is set.
 */
package com.lanmelio.mizudroid.sipstack;

public class Mediaench extends Thread 
{
	public CallCore owner=null;
	public volatile boolean stopRequested=false;
	
	public int state;
	public int id=0;
	public static int maxState;
	public static long startTime;
	public int progress;
	
	public Mediaench(CallCore owner,int id,boolean autostart)
	{
		try
		{
			state = 0;
			progress = 0;
			this.owner = owner;
			this.id = id;
			if (this.id<0) this.id=0;
			
			// Autostart happens only while no instance has begun loading; once maxState is
			// positive, later instances stay unstarted.
			if (maxState<=0 && autostart) 
			{
				start();
			}
		}
		catch (Throwable e) {owner.logError(3,"mediaench.ctor",e);}
	}
	
	public final int getIfIdle(int t) 
	{
		try
		{
			if (progress<7) return -1;
			if (state<4) return -1;
			
			return GGetIfIdle(0,t);
		}
		catch (Throwable e) {}
		return -1;
	}

	public final int initSpeex(int num ,int sampleRate, int channelsnum, int decbufsize, int bitrate, int complexity, float volume, int vbr, int useDTX)
	{
		int ret=0;

		try
		{
			// Below state 3 the library is not loaded, so 0 is returned instead of calling native
			// code.
			if (state<3) return 0;
			if (state<3) return 0;
			
			ret = GMizuSpeexInit(num,sampleRate,channelsnum, decbufsize, bitrate, complexity, volume, vbr, useDTX);
		}
		catch (Throwable e) {owner.logError(3,"mediaench.SpeexInit",e);}
		return ret;
	}

	public final int processSpeex(int num , byte[] inbuff, int rtpstart,byte[] outbuff, int rtpoffset)
	{	
		if (state<3) return 0;
		if (state<3) return 0;
			
		return GMizuSpeexProcess(num,inbuff, rtpstart,outbuff, rtpoffset);
	}

	public final void log(String m)
	{
		if (owner!=null && 5<=owner.logLevel)
			owner.writeLog(5,m+" [mediaench "+ CallCore.intToStr(id)+"]",false);
	}
	
	/**
	 * maxState only rises, so a later failure on one instance never hides an earlier success on
	 * another.
	 */
	public final void setState(int newstate)
	{
		state = newstate;
		if (newstate>maxState) maxState = newstate;
	}
	
	/**
	 * Synchronized, so concurrent callers on one instance wait and the load runs at most once:
	 * afterwards they see state 3 and get 1, or state 2 and get -1.
	 */
	public final synchronized int loadLibrary()
	{		 	   
		try
		{
			if (state>=3) return 1;
			if (state>0) return -1;
				
			startTime = CallCore.currentTime();
			setState(1);
			System.loadLibrary("speex_jni");
			// Set through setState, so maxState also reaches 3 after a successful load.
			setState(3);
			return 1;
		}
		catch (Throwable e) 
		{
			owner.logError(3,"mediaench.loadlib "+ CallCore.intToStr(1),e);
			
			setState(2);
			// Error 7 is recorded only if no earlier error is set, and the owner's media
			// enhancement is turned off.
			if (owner.lastError==0) owner.lastError=7;
			owner.mediaEnchMode=0;
		}
		// Reached only after a failed load.
		return -3;
	}
	 
	
	
	/**
	 * Checks run from the highest state down: any success gives true, a failure gives false, and a
	 * load still in progress counts as available while currentTime is within 10000 of startTime.
	 * Example: startTime 1000, asked at 12000 gives false.
	 */
	public static boolean isAvailable()
	{
		if (maxState>=3) return true;
		if (maxState==2) return false;
		if (maxState==1)
		{
			if (startTime==0) return true;			
			if (CallCore.currentTime()-startTime<=10000) return true;
			return false;
		}
		if (maxState<=0) return true;
		
		return false;
	}
	
	public void run() 
	{
		try
		{		
			owner.registerThread("mediaench");
			owner.threadMarkStart("mediaench1");

			int ret=0;
			
			if (5<=owner.traceLevel) log("EVENT,mediaench thread start");

			ret = loadLibrary();
			if (ret>0)
			{
				if (5<=owner.traceLevel) log("EVENT,mediaench thread stop with succ "+ CallCore.intToStr(progress));
			}
			else
			{
				if (5<=owner.traceLevel) log("EVENT,mediaench thread stop with fail "+ CallCore.intToStr(ret));
			}
		}
		catch (Throwable e)
		{
			try {owner.logError(3,"mediaench.run",e);}
			catch (Throwable e1)
			{
				CallCore.logFatal("FATALCATCH: gf45t44");
				return;
			}
		}
		
		try
		{
			owner.threadMarkEnd("mediaench122");

			// Polls every 100 ms; an interrupt ends the loop through the catch.
			while (!stopRequested)
			{
				Thread.sleep(100);
			}
		}
		catch (Throwable e) {}
	}

		/*-----------------------------------------------------------------------
		*  Native code part for accessing Speex enc/dec functions
		*----------------------------------------------------------------------*/
		
		public static native int GGetIfIdle(int num,int bits);
		/**
		 * These are bound by speex_jni, so calling them before a successful load throws an error.
		 */
		public static native int GMizuSpeexInit(int num,int sampleRate, int channelsnum, int decbufsize, int bitrate, int complexity, float volume, int vbr, int useDTX);
		public static native int GMizuSpeexProcess(int num , byte[] inbuff,int rtpstart,  byte[] outbuff, int rtpoffset);
		public static native int GMizuSpeexDestroy(int num);

}
