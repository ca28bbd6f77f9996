/*
 * Thread base whose constructors register the new thread with an optional FDThreadListener, such
 * as FDActivity's, which gathers threads to stop on destroy. It keeps the Handler through which
 * subclass work reports back, and its network-exception listener turns each failure callback into
 * an empty message carrying the matching FDConstants code, which FDActivity's handler maps to a
 * toast.
 */
package com.briveto.net.fastdevelop.custom;

import android.os.Handler;

import com.briveto.net.fastdevelop.bean.FDConstants;
import com.briveto.net.fastdevelop.listener.FDNetworkExceptionListener;
import com.briveto.net.fastdevelop.listener.FDThreadListener;

/**
 *<p>All the threads of your project can extends this class but not required, 
 *<p>because this class will make your threads has more flexible data process.</p>
 *<p>built-in some commonly-used handler processing and default prompt language.</p>
 *<p><b>Important:</b></p>
 *<p><b>Caution:</b>  not supports the replacement of default prompts languages.</p>
 * @Title FDThread.java
 * @Package com.briveto.net.fastdevelop.custom
 */
public class FDThread extends Thread {
	protected Handler handler;
	/**
	 * FDActivity.onDestroy sets this false and then calls join, which waits until run returns, so
	 * a long run loop needs to check it.
	 */
	public boolean flag = true;
	
	public FDThread(Handler handler,FDThreadListener fdThreadListener) {
		this.handler = handler;
		doFDThreadCreate(fdThreadListener);
	}

	public FDThread(Runnable target,Handler handler,FDThreadListener fdThreadListener) {
		super(target);
		this.handler = handler;
		doFDThreadCreate(fdThreadListener);
	}

	public FDThread(Runnable target, String name,Handler handler,FDThreadListener fdThreadListener) {
		super(target, name);
		this.handler = handler;
		doFDThreadCreate(fdThreadListener);
	}

	public FDThread(String name,Handler handler,FDThreadListener fdThreadListener) {
		super(name);
		this.handler = handler;
		doFDThreadCreate(fdThreadListener);
	}

	public FDThread(ThreadGroup group, Runnable target,Handler handler,FDThreadListener fdThreadListener) {
		super(group, target);
		this.handler = handler;
		doFDThreadCreate(fdThreadListener);
	}

	public FDThread(ThreadGroup group, Runnable target, String name,
			long stackSize,Handler handler,FDThreadListener fdThreadListener) {
		super(group, target, name, stackSize);
		this.handler = handler;
		doFDThreadCreate(fdThreadListener);
	}

	public FDThread(ThreadGroup group, Runnable target, String name,Handler handler,FDThreadListener fdThreadListener) {
		super(group, target, name);
		this.handler = handler;
		doFDThreadCreate(fdThreadListener);
	}

	public FDThread(ThreadGroup group, String name,Handler handler,FDThreadListener fdThreadListener) {
		super(group, name);
		this.handler = handler;
		doFDThreadCreate(fdThreadListener);
	}
	
	/**
	 * Called from each constructor after handler is set but before any subclass constructor body
	 * runs, so the listener gets the thread before subclass fields are ready; FDActivity's
	 * listener only stores it.
	 */
	private void doFDThreadCreate(FDThreadListener fdThreadListener) {
		if (fdThreadListener!=null) {
			fdThreadListener.fdThreadCreate(this);
		}
	}

	/**
	 * Each callback may run on this worker thread; the message is handled on the Handler's looper
	 * thread, the main thread when the Handler was built there as in FDActivity.
	 */
	protected FDNetworkExceptionListener fdNetworkExceptionListener = new FDNetworkExceptionListener() {

		@Override
		public void resultIsNull() {
			handler.sendEmptyMessage(FDConstants.HANDLER_RESULT_ISNULL);
		}

		@Override
		public void networkException() {
			handler.sendEmptyMessage(FDConstants.HANDLER_NETWORK_EXCEPTION);
		}

		@Override
		public void networkDisable() {
			handler.sendEmptyMessage(FDConstants.HANDLER_NETWORK_DISABLE);
		}

		@Override
		public void connectionTimeOut() {
			handler.sendEmptyMessage(FDConstants.HANDLER_CONNECTION_TIMEOUT);
		}
	};

}
