/*
 * Holds two process-wide ProgressDialog slots, one for percent progress and one general, so any
 * screen can open or close them without passing references around. Each getNew method first
 * dismisses and clears its slot, then builds and shows a new dialog on the given Activity; the
 * matching dismiss method closes it and sets the slot to null. Exceptions from dialog calls are
 * swallowed.
 */
package com.video.vlogcolor.staticclass;

import android.app.Activity;
import android.app.ProgressDialog;

public class DialogLoading {
	public static ProgressDialog progressStatus_have_percent=null;
	public static ProgressDialog progressStatus=null;
	
	/**
	 * Does nothing when no percent dialog is open.
	 */
	public static void setMessageProcess_have_percent(String message){
		if(progressStatus_have_percent!=null){
			progressStatus_have_percent.setMessage(message);
		}
		
	}
	public static ProgressDialog getNewProcess_Have_percent(Activity mcontext,String message,boolean indeterminate){
		
		try{
			if(progressStatus_have_percent!=null&&progressStatus_have_percent.isShowing()){
				progressStatus_have_percent.dismiss();
			}
		}catch (Exception e) {
		}finally{
			// The finally clears the slot even when dismiss throws, so a new dialog is always
			// created next.
			progressStatus_have_percent=null;
		}
			
			try{
				// ProgressDialog.show already displays the dialog, with message as the title, so
				// the branch below usually does not run and setCancelable stays at its default.
				progressStatus_have_percent = ProgressDialog.show(mcontext, message, "",indeterminate);

				if (!progressStatus_have_percent.isShowing() && !mcontext.isFinishing()) {
					progressStatus_have_percent.show();
					progressStatus_have_percent.setCancelable(indeterminate);
				}
			}catch (Exception e) {
			}
		return progressStatus_have_percent;
		
	}

	public static void dimissedDialog_have_perent(){
		try{
			if(progressStatus_have_percent!=null&&progressStatus_have_percent.isShowing()){
				progressStatus_have_percent.dismiss();
			}
		}catch (Exception e) {
		}finally{
			progressStatus_have_percent=null;
		}
	}
public static ProgressDialog getNewIntast(Activity mcontext,String message,boolean indeterminate){
		
		try{
			if(progressStatus!=null&&progressStatus.isShowing()){
				progressStatus.dismiss();
			}
		}catch (Exception e) {
		}finally{
			progressStatus=null;
		}
			
			try{
				// Always true here, because the finally above just cleared the slot.
				if(progressStatus==null){
					progressStatus=new ProgressDialog(mcontext);
				}
				
				progressStatus.setMessage(message);
				progressStatus.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
				// This later call replaces the style set on the line above, so the dialog is
				// horizontal.
				progressStatus.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				if (!progressStatus.isShowing()&& !mcontext.isFinishing()) {
					progressStatus.show();
					// The indeterminate argument is what decides whether the user can cancel.
					progressStatus.setCancelable(indeterminate);
				}
			}catch (Exception e) {
			}
		return progressStatus;
		
	}
	/**
	 * Called from LoadInforFilterType.onPostExecute, whether or not a dialog was opened.
	 */
	public static void dimissedDialog(){
		try{
			if(progressStatus!=null&&progressStatus.isShowing()){
				progressStatus.dismiss();
			}
		}catch (Exception e) {
		}finally{
			progressStatus=null;
		}
	}

}
