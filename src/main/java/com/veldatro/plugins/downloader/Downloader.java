/*
 * Downloads one file over HTTP by splitting it into byte ranges, each handled by its own
 * DownloaderThread, and keeps per-range progress as JSON under the app's data directory so an
 * interrupted download can resume. An MD5 stored in shared preferences under the destination path
 * decides whether the file on disk is still current. InitiateDownload only builds threadList, by
 * resuming saved ranges or starting fresh, and also fetches a separate info file on the calling
 * thread; startDownloaderThreads must be called afterwards to run the workers. Workers report back
 * through onThreadFinish, which retries, saves state and finally calls onDownloadFinish to set the
 * outcome flags and the static serverResponse.
 */
package com.veldatro.plugins.downloader;

import android.content.Context;

import com.google.gson.Gson;
import com.veldatro.plugins.utilities.RGDebugTags;
import com.veldatro.plugins.utilities.RGPluginsLog;
import com.veldatro.plugins.utilities.Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

class Downloader implements RGDebugTags, Constants, ThreadCompleteListener, OnDownloadFinishListener
{
	/**
	 * Folder under the app's dataDir that holds one JSON state file per destination file; it
	 * already ends with a separator.
	 */
	private static final String FOLDER_PLUGIN_DATA = "RGPluginData" + File.separator;
	
	/**
	 * Once extraction succeeds, extractZipFile returns true without extracting again; after a
	 * failure it stays false, so a later call tries again.
	 */
	private boolean isFileExtracted = false;
	private static final int BUFFER_SIZE_ZIP = 1048576;
	
	String destPath;
	private String srcUrl;
	/**
	 * Number of byte ranges divideFileLength makes; InitiateDownload lowers it to 4 on a mobile
	 * data connection.
	 */
	private int numOfThreads = 5;
	/**
	 * Milliseconds, used for both the connect and the read timeout.
	 */
	private final static int CONNECTION_TIMEOUT = 3000;
	private String pathPluginData;
	Context context;
	
	/**
	 * On resume this starts as the sum of every saved range's downloaded bytes; together with
	 * totalSize it drives getDownloadProgress.
	 */
	public int downloadedBytes = 0;
	public int totalSize = 0;
	public int totalTimeTaken = 0;
	public float speedKBPerSecond;
	public long startTime = 0;
	
	private String md5;
	/**
	 * Outcome flags, set together by onDownloadFinish.
	 */
	boolean isProcessFinished = false;
	boolean isErrorInDownload = false;
	boolean isCancelledByUser = false;
	/**
	 * Static, so it holds the last finish message of whichever instance finished last.
	 */
	public static String serverResponse;
	
	/**
	 * When this is an IOException whose message contains ENOSPC, onThreadFinish ends the download
	 * without rescheduling.
	 */
	Exception exceptionDuringDownload;	
	
	/**
	 * One worker per byte range; filled by InitiateNewDownload or resumeInterruptedDownload and
	 * started by startDownloaderThreads.
	 */
	private ArrayList<DownloaderThread> threadList = new ArrayList<DownloaderThread>();
	/**
	 * Points at the most recently constructed Downloader; new workers get it as their listener and
	 * cancelDownload clears it.
	 */
	public static Downloader instance;
	
	/**
	 * Static and reset to true on construction; set to false only when the disk is full or the
	 * user cancels.
	 */
	static boolean shouldRescheduleDownload = true;
	
	public Downloader(Context context)
	{
		this.context = context;
		instance = this;
		shouldRescheduleDownload = true;
	}
	
	/**
	 * Must run before startDownloaderThreads, since this only prepares threadList; any exception
	 * here is only logged, so no finish flag is set in that case.
	 */
	public void InitiateDownload(FileMetaData fileMetaData)
	{	
		if(Util.isNetworkConnected(context))
		{	
			try 
			{					
				if(Util.isMobileDataConnection(context))
					{
						RGPluginsLog.importantLog("RG_AssetBundle_Nat: ", "Device Have Mobile data Connection");
						numOfThreads = 4;
					}
						
				destPath = fileMetaData.getDestPath();
				this.srcUrl = fileMetaData.getUrl();
				// Every state file lives here, keyed by the destination file's name through
				// getFilePath.
				pathPluginData = context.getApplicationInfo().dataDir + File.separator + FOLDER_PLUGIN_DATA; 
				this.isErrorInDownload = false;
				this.isProcessFinished = false;
				
				boolean isDownloadResumed = false;
				this.downloadedBytes = 0;
				this.totalSize = 0;
				
				this.md5 = fileMetaData.md5;
				//Check if already downloaded
				if(isMD5Changed(context, fileMetaData))
				{
					boolean isDeleted = Util.deleteFile(getFilePath(pathPluginData, Util.getFileName(this.destPath)));
					RGPluginsLog.d("RG_AssetBundle_Nat: ", "File Deleted: " + isDeleted + ", destPath: " + this.destPath);
				}
				
				//Get Saved File Data
				String savedThreadJsonData = Util.readFile(getFilePath(pathPluginData, Util.getFileName(this.destPath)));
				
				RGPluginsLog.d("RG_AssetBundle_Nat: ", "Is File Exist: " + Util.isFileExists(this.destPath));
				RGPluginsLog.d("RG_AssetBundle_Nat: ", "savedThreadJsonData " + (savedThreadJsonData == null ? "Null" : "Not Null"));
				RGPluginsLog.d("RG_AssetBundle_Nat: ", "savedThreadJsonData Is Empty: " + (savedThreadJsonData == null ? "true" : savedThreadJsonData.isEmpty()));
				
				// Nothing is fetched when the caller says the file is current and the stored MD5
				// matches; the declared fileSize is used for both counters so progress reads 100%.
				if(!fileMetaData.shouldDownload && !isMD5Changed(context, fileMetaData))
				{
					RGPluginsLog.d("RG_AssetBundle_Nat: ", "shouldDownload is false, So file already downloaded");
					this.downloadedBytes += fileMetaData.fileSize;
					this.totalSize = fileMetaData.fileSize;
					
					downloadCompleteSuccessfully();		
				}
				else
				{
					//Save the new MD5 to shared preferences
					saveMD5(context, fileMetaData.destPath, fileMetaData.md5);
					
					if(savedThreadJsonData != null && !savedThreadJsonData.isEmpty())
					{
						RGPluginsLog.d("RG_AssetBundle_Nat: ", "Called DownloadResume");
						isDownloadResumed = resumeInterruptedDownload(savedThreadJsonData);
					}
					
					RGPluginsLog.d("RG_AssetBundle_Nat: ", "isDownloadResumed: " + isDownloadResumed);
					// With no usable saved state the partial destination file is removed, so the
					// new ranges write into a fresh file.
					if(!isDownloadResumed)
					{
						//Previous File Exist on Disk or Corrupted Json File, So Just Delete the Previous File and Download Full File
						Util.deleteFile(this.destPath);
						
						InitiateNewDownload();
					}
					
					//After resume interrupted download, Start Downloading ABA and AI files
					downloadABAIFile(fileMetaData);
				}	
			}
			catch (Exception e)
			{
				RGPluginsLog.e("RG_AssetBundle_Nat: ", e);
			}
		}
		else
		{
			RGPluginsLog.e("RG_AssetBundle_Nat: ", "No Internet Connection");
			// Reported as a finished error so the outcome flags are set even without a network.
			onDownloadFinish("No Internet Connection", true, false);
		}
	}
	
	/**
	 * Opens one connection only to check the status and read the content length, then splits that
	 * length into ranges for new workers.
	 */
	private void InitiateNewDownload()
	{
		// Also clears any count added by a resume attempt that was rejected.
		downloadedBytes = 0;
		
		HttpURLConnection conn = null;
		int responseCode;
		int length;
			
		if(Util.isNetworkConnected(context))
		{
			try 
   	    	{
   	        	URL url = new URL(srcUrl);

   	        	conn = (HttpURLConnection) url.openConnection();
   	        	conn.setConnectTimeout(CONNECTION_TIMEOUT);
   	        	conn.setReadTimeout(CONNECTION_TIMEOUT);
   	        	conn.connect();
  	
   	        	// Integer division keeps only the status class, so 200 and 206 both give 2 while
   	        	// 404 gives 4.
   	        	responseCode = conn.getResponseCode() / 100;
   	        	
   	        	if (responseCode != 2)
   	        	{     
   	        		RGPluginsLog.e("RG_AssetBundle_Nat: ", "Error in Network Connection, Error Code: " + conn.getResponseCode());
   	        		onDownloadFinish("Error in Server Connection" + "Error Code: " + conn.getResponseCode(), true, false);
   	        		return;
   	        	}
   	        	else
   	        	{
   	        		length = conn.getContentLength();
   	        		this.totalSize = length;
   	        		RGPluginsLog.d("RG_AssetBundle_Nat: ", "Total Length: " + length);
   	        		
   	        		// getContentLength gives -1 when the length is unknown or does not fit in an
   	        		// int, so such responses end with an error.
   	        		if(length <= 0)
   	        		{
   	        			RGPluginsLog.e("RG_AssetBundle_Nat: ", "Error in Network Connection, Invalid Length");
   	        			onDownloadFinish("Error in Server Connection" + "Error Code Invalid Length", true, false);
   	        			return;
   	        		}
   	        	}
   	        	
   	        	startTime = System.currentTimeMillis();
   	        	int[] lengths = divideFileLength(length);
   	        	
   	        	for(int val : lengths)
   	        	{
   	        		RGPluginsLog.d("RG_AssetBundle_Nat: ", "val: " + val);
   	        	}
   	        	
   	        	//Create Downloader Threads, one per byte range
   	        	for(int i=0; i<lengths.length-1; i++)
   	        	{
   	        		int startByte = lengths[i];
   	        		int endByte = lengths[i+1] - 1;
   	        		RGPluginsLog.d("RG_AssetBundle_Nat: ", "Start Byte:" + startByte + ", EndByte: " + endByte);
   	        		// Skips empty ranges from very small files: length 3 with 5 threads gives
   	        		// boundaries 0,0,0,0,0,3, so only the last range, bytes 0 to 2, gets a worker.
   	        		if(endByte > 0)
   	        		{
   	        			DownloaderThread threadObj = new DownloaderThread(this.srcUrl, this.destPath, 
						startByte, endByte, 0, i+1, instance);
						threadList.add(threadObj);
   	        		}
   	        	}
			}
   	    	catch (Exception e)
   	    	{
				RGPluginsLog.e("RG_AssetBundle_Nat: ", e);
				onDownloadFinish("Exception in Plugin, " + e.getMessage(), true, false);
			}
			finally
			{
				// Runs on every path, including the early returns for a bad status or length.
				if(conn != null)
					conn.disconnect();
			}
		}
		else
		{
			RGPluginsLog.e("RG_AssetBundle_Nat: ", "Internet is not Connected");
			onDownloadFinish("No Internet Connection", true, false);
		}
	}
	
	/**
	 * Fetches the optional info file in one plain request, only when its version changed or it is
	 * missing from disk.
	 */
	private void downloadABAIFile(FileMetaData fileMetaData)
	{
		if(fileMetaData.destInfoFile != null && !fileMetaData.destInfoFile.isEmpty())
		{
			if(fileMetaData.urlInfoFile != null && !fileMetaData.urlInfoFile.isEmpty())
			{
				InputStream input = null;
				RandomAccessFile output = null;
				
				try
				{
					RGPluginsLog.d("RG_AssetBundle_Nat: ", "Downloading ABAI file, " + fileMetaData.destInfoFile);
					RGPluginsLog.d("RG_AssetBundle_Nat: ", "isVersionChanged: " + fileMetaData.isVersionChanged);
					RGPluginsLog.d("RG_AssetBundle_Nat: ", "isFileExist: " + Util.isFileExists(fileMetaData.destInfoFile));
					
					
				    // Returns unless the version changed or the file is absent; an existing file
				    // with an unchanged version is kept.
				    if(!(fileMetaData.isVersionChanged || !Util.isFileExists(fileMetaData.destInfoFile)))
				    	return;
				    
					URL url = new URL(fileMetaData.urlInfoFile);
					HttpURLConnection ucon = (HttpURLConnection) url.openConnection();
					ucon.setConnectTimeout(CONNECTION_TIMEOUT);
					ucon.setReadTimeout(CONNECTION_TIMEOUT);
				    ucon.connect();
				    
				    // A non-2xx status is only logged and leaves any existing info file in place.
				    int responseCode = ucon.getResponseCode() / 100;
				    
				    if (responseCode == 2)
				    {	
						input = ucon.getInputStream();
						ReadableByteChannel inChannel = Channels.newChannel(input);
						Util.createFile(fileMetaData.destInfoFile);
						
						output = new RandomAccessFile(fileMetaData.destInfoFile, "rw");
			            
				        FileChannel outChannel = output.getChannel();
				        
				        RGPluginsLog.d("RG_AssetBundle_Nat: ", "ABAI File: " + fileMetaData.urlInfoFile + ", Content length: " + ucon.getContentLength());
				        // 128 KiB buffer: each read is flipped for writing and then cleared for
				        // the next read.
				        ByteBuffer buffer = ByteBuffer.allocateDirect(128*1024);
					       
				        // read returns -1 at end of stream, which ends the copy.
				        while (inChannel.read(buffer) >= 0) 
				        {
				            buffer.flip();
				            outChannel.write(buffer);
				            buffer.clear();
				        } 
				    }
				    else
						RGPluginsLog.e("RG_AssetBundle_Nat: ", "ABAI File: Error in Network Connection, Error Code: " + ucon.getResponseCode());
				}
				catch (Exception e) 
				{
					RGPluginsLog.d("RG_AssetBundle_Nat: ", "Error in Downloading ABAI file: " + fileMetaData.destInfoFile);
					//A part file would count as present, so it goes and is fetched again next time
					Util.deleteFile(fileMetaData.destInfoFile);
					if(RGPluginsLog.isDebug)
					e.printStackTrace();
				}
				finally
				{
					// Both are closed on every path, including the early return, when they are
					// still null.
					Util.closeStream(input);
					Util.closeStream(output);
				}
			}
			else
			RGPluginsLog.d("RG_AssetBundle_Nat: ", "ABAI file, URL is Null or Empty");
		}
		else
			RGPluginsLog.d("RG_AssetBundle_Nat: ", "ABAI file, Dest is Null or Empty");
	}
	
	/**
	 * Returns true when saved ranges were loaded, even if none remain and the download is reported
	 * complete at once; false tells the caller to start a fresh download.
	 */
	private boolean resumeInterruptedDownload(String threadSavedJsonData)
	{
		boolean isSucessfull = false;
		
		try
		{
			RGPluginsLog.d("RG_AssetBundle_Nat: ", "Resuming Interrupted Downloading");
			
			if(threadSavedJsonData == null || threadSavedJsonData.isEmpty())
			{
				RGPluginsLog.d("RG_AssetBundle_Nat: ", "Thread Data Empty");
				return isSucessfull;
			}
			
			Gson gson = new Gson();	
			// Malformed JSON throws, which the catch below turns into a false result.
			JsonData savedJsonData = gson.fromJson(threadSavedJsonData, JsonData.class);	
								
			if(savedJsonData == null)
			{
				RGPluginsLog.d("RG_AssetBundle_Nat: ", "Saved Json data is null");
				return isSucessfull;
			}
			
			List<ThreadJsonData> savedThreadJsonData = savedJsonData.threadDataList;
			
			if(savedThreadJsonData != null && !savedThreadJsonData.isEmpty())
			{
				// Rebuilt from scratch so workers from an earlier attempt are not kept.
				threadList.clear();			
				
				for(ThreadJsonData threadSavedData : savedThreadJsonData)
				{
					// A range saved for another URL makes the whole state invalid, so it is
					// deleted and a fresh download follows.
					if(!threadSavedData.url.equals(this.srcUrl))
					{
						//URL changed, so delete the saved thread data
						Util.deleteFile(getFilePath(pathPluginData, Util.getFileName(this.destPath)));
						RGPluginsLog.d("RG_AssetBundle_Nat: ", "Thread Data is Empty");
						return isSucessfull;
					}
					
					this.downloadedBytes += threadSavedData.totalDownloadedBytes;
					
					// A range still needs work if it failed or its startByte has not passed its
					// endByte; a range 0 to 99 saved with startByte 100 is complete and skipped.
					if(threadSavedData.isErrorInDownload || threadSavedData.startByte <= threadSavedData.endByte)
    				{
    					DownloaderThread threadObj = new DownloaderThread(threadSavedData, this);
    					threadList.add(threadObj);
    				}
    			}
				
				// totalSize was set to 0 by InitiateDownload, so this sets it to the saved file
				// length.
				this.totalSize += savedJsonData.fileLength;
    			this.totalTimeTaken += savedJsonData.timeTaken;
    								
    			int size = threadList.size();
    			// Every saved range was complete and error-free, so the file is already whole.
    			if(size <= 0) //Successfull Download
    			{
    				RGPluginsLog.d("RG_AssetBundle_Nat: ", "No Thread To Resume, Download was Successfull");
    				downloadCompleteSuccessfully();
    			}
    			
    			isSucessfull = true;
			}
			else
			RGPluginsLog.d("RG_AssetBundle_Nat: ", "Thread Data is Empty");
		}
		catch(Exception e)
		{
			RGPluginsLog.e("RG_AssetBundle_Nat: ", e);
		}
		
    	return isSucessfull;    	
	}	
	
	/**
	 * Final step of every outcome; only a clean success stores the MD5 again, so errors and
	 * cancels leave the stored value as it was set at the start.
	 */
	@Override
	public void onDownloadFinish(String serverResponse, boolean isError, boolean isCancelledByUser)
	{
		//If there is no error in download and download is not cancelled by user, then save the MD5 in shared prefs
		if(!isError && !isCancelledByUser)
		{
			saveMD5(context, destPath, md5);
		}
		
		RGPluginsLog.d("RG_AssetBundle_Nat: ", "Downloader->>onDownloadFinish, IsError"  + isError + ", IsCancelledByUser: " + isCancelledByUser);	
		this.isErrorInDownload = isError;
		this.isProcessFinished = true;
		this.isCancelledByUser = isCancelledByUser;
		Downloader.serverResponse = serverResponse;
	}	
	
	/**
	 * Synchronized because workers call it from their own threads; checks run in this order: full
	 * disk, user cancel, success or all done, then retry.
	 */
	@Override
	public synchronized void onThreadFinish(DownloaderThread thread, boolean isErrorInDownload, boolean isCancelledByUser)
	{
		RGPluginsLog.d("RG_AssetBundle_Nat: ", "Downloader->>onThreadFinish, IsError"  + isErrorInDownload);
		
		//Disk full while writing, so don't reschedule the download
		if(exceptionDuringDownload != null)
		{
			if(exceptionDuringDownload instanceof IOException)
			{
				String exceptionMsg =  exceptionDuringDownload.getMessage();
				// ENOSPC is the errno text for no space left on the device.
				if(exceptionMsg != null && exceptionMsg.contains("ENOSPC"))
				{
					shouldRescheduleDownload = false;
					saveThreadInfoToJson();
					onDownloadFinish("Memory Full", true, isCancelledByUser);
					RGPluginsLog.d("RG_AssetBundle_Nat: ", "Low Memory Exception");
					return;
				}
			}
		}
		// Saves the ranges first, so a later InitiateDownload can resume from where the workers
		// stopped.
		if(isCancelledByUser)
		{
			shouldRescheduleDownload = false;
			saveThreadInfoToJson();
			onDownloadFinish("Cancelled by User", true, isCancelledByUser);
			RGPluginsLog.d("RG_AssetBundle_Nat: ", "Download Cancelled By User");
			return;
		}
		else if(!isErrorInDownload)
		{
			// The JSON is saved after success so isFileDownloaded later finds every range
			// complete.
			if(isAllThreadFinishedWithoutError())
			{
				downloadCompleteSuccessfully();		
				saveThreadInfoToJson();
				RGPluginsLog.importantLog("RG_AssetBundle_Nat: ", "Time taken in file Download: " + ((System.currentTimeMillis() - this.startTime)/1000f) + " seconds");
				return;
			}
			//A range that used up its tries ends the file once the others are done
			else if(isAllThreadFinished())
			{
				saveThreadInfoToJson();
				onDownloadFinish("No Internet Connection", true, false);
			}
		}
		else
		{
			//Retry
			if(!thread.isTryCountExceeds())
			{
				// Restarts the same worker, which keeps its own try count.
				thread.StartDownload();
			}
			else
			{
				RGPluginsLog.d("RG_AssetBundle_Nat: ", "Max try Count acheived by Thread:" + thread.id);
				// Only the call that sees no worker left running and no retry left ends the
				// download, so it finishes once.
				if(isAllThreadFinished())
				{
					saveThreadInfoToJson();
					onDownloadFinish("No Internet Connection", true, false);
				}
			}
		}
		
		// Reached only on paths that did not return early.
		RGPluginsLog.d("RG_AssetBundle_Nat: ", "OnThreadFinishCalled->>Progress: "  + getDownloadProgress());	
	}
	
	void onDownloadProcessFinish()
	{
		
	}
	
	private void downloadCompleteSuccessfully()
	{
		onDownloadFinish("Files Download Successfully", false, false);
	}
	
	/**
	 * True when no worker is alive and none failed; an empty list also counts as finished.
	 */
	private boolean isAllThreadFinishedWithoutError()
	{
		boolean isFinished = true;
		int size = threadList.size();
		
		for(int i=0; i<size; i++)
		{
			DownloaderThread threadObj = threadList.get(i);
			if(threadObj.isThreadAlive || threadObj.isErrorInDownload)
			{
				isFinished = false;
				break;
			}
		}
		
		return isFinished;
	}
	
	/**
	 * Unlike isAllThreadFinishedWithoutError, a failed worker whose tries are used up counts as
	 * finished.
	 */
	private boolean isAllThreadFinished()
	{
		boolean isFinished = true;
		int size = threadList.size();
		
		for(int i=0; i<size; i++)
		{
			DownloaderThread threadObj = threadList.get(i);
			if(threadObj.isThreadAlive || (!threadObj.isTryCountExceeds() && threadObj.isErrorInDownload))
			{
				isFinished = false;
				break;
			}
		}
		
		return isFinished;
	}
	
	/**
	 * Writes total size, destination path, time taken and the current time with the range list to
	 * the state file; returns what Util.writeFile reports.
	 */
	private boolean saveThreadInfo(List<ThreadJsonData> threadDataList)
	{
		JsonData jsonData = new JsonData(this.totalSize, this.destPath, totalTimeTaken,
		Calendar.getInstance().getTimeInMillis());		
		jsonData.threadDataList = threadDataList;
		
		Gson gson = new Gson();
		String data = gson.toJson(jsonData);
		
		return Util.writeFile(getFilePath(pathPluginData, Util.getFileName(this.destPath)), data);
	}
	
	/**
	 * Snapshots every worker, finished ones included, so both resume and isFileDownloaded see the
	 * full set of ranges.
	 */
	synchronized boolean saveThreadInfoToJson()
	{		
		if(threadList != null)
		{
			List<ThreadJsonData> threadDataList = new ArrayList<ThreadJsonData>();
			
			int size = threadList.size();
			for(int i=0; i<size; i++)
			{
				DownloaderThread threadObj = threadList.get(i);
				if(threadObj != null)
				{
					ThreadJsonData threadData = new ThreadJsonData(threadObj);
					threadDataList.add(threadData);
				}
			}
			
			return saveThreadInfo(threadDataList);
		}
		else
		{
			RGPluginsLog.d("RG_AssetBundle_Nat: ", "ThreadList is Empty, Can not save thread Data");
		}
		
		return true;
	}
	
	/**
	 * The 1 MiB BUFFER_SIZE_ZIP is passed to Util.extractZipFile.
	 */
	public boolean extractZipFile(String inputFile, String destPath)
	{
		if(!isFileExtracted)
		{
			RGPluginsLog.d("RG_AssetBundle_Nat: ", "Extracting Zip File");
			isFileExtracted = Util.extractZipFile(inputFile, destPath, BUFFER_SIZE_ZIP);
		}
		else
		{
			RGPluginsLog.d("RG_AssetBundle_Nat: ", "Zip FIle Already Extracted");	
		}
		
		return isFileExtracted;
	}
	
	/**
	 * Returns numOfThreads + 1 boundaries and the last range takes the remainder: 10 bytes with 4
	 * threads gives a step of 2 and boundaries 0,2,4,6,10, so the last range is bytes 6 to 9.
	 */
	private int[] divideFileLength(int fullLength)
	{
		int lengthDivider = fullLength / numOfThreads;
			
		ArrayList<Integer> list = new ArrayList<Integer>();
		int temp = 0;
		
		for(int i=0; i<numOfThreads; i++)
		{
			list.add(temp);
			temp += lengthDivider;
		}
		list.add(fullLength);
		
		int[] arr = new int[list.size()];
		for(int i=0; i<arr.length; i++)
			arr[i] = list.get(i);
		
		return arr;
	}
	
	/**
	 * Joins the folder and file name and adds a trailing separator.
	 */
	private static String getFilePath(String destPath, String fileName)
	{
	   return destPath + File.separator + fileName + File.separator;
	}
	
	/**
	 * Resets startTime so the logged download time counts from when the workers start.
	 */
	public boolean startDownloaderThreads()
	{
		boolean isDownloadStarted = false;
		
		if(threadList != null)
		{
			int size = threadList.size();
			this.startTime = System.currentTimeMillis();
			
			RGPluginsLog.d("RG_AssetBundle_Nat: ", "Starting Thread to download data, List Size: " + threadList.size());
			for(int i=0; i<size; i++)
			{
				threadList.get(i).start();
			}
			
			isDownloadStarted = true;
		}
		else
		{
			RGPluginsLog.d("RG_AssetBundle_Nat: ", "Thread List is null, not starting download");
		}
		
		return isDownloadStarted;
	}
	
	/**
	 * Only raises each worker's shouldStopThread flag and doesn't wait for the workers to stop.
	 */
	public void stopAllDownloaderThreads()
	{
		try
		{
			RGPluginsLog.d("RG_AssetBundle_Nat: ","Stopping all working threads");			
			
			Iterator<DownloaderThread> iterator = threadList.iterator();
			while(iterator.hasNext())
			{
				iterator.next().shouldStopThread = true;
			}	
		}
		catch(Exception e)
		{
			RGPluginsLog.e("RG_AssetBundle_Nat: ", e);
		}
	}
	
	/**
	 * A percentage: 2500 of 10000 bytes gives 25.0; with totalSize 0 it stays 0 instead of
	 * dividing by zero.
	 */
	public float getDownloadProgress()
	{
		float progress = 0;
		if(totalSize > 0)
			progress = ((float) downloadedBytes / totalSize) * 100f;
		
		return progress;
	}
	
	/**
	 * Acts on the static instance rather than on this object and clears it, so a second call only
	 * logs.
	 */
	public void cancelDownload(Context context)
	{
		if(Downloader.instance != null)
		{
			Downloader.instance.stopAllDownloaderThreads();
			Downloader.instance = null;
		}
		else
			RGPluginsLog.d("RG_AssetBundle_Nat: ","Cancel Button: Service is not running");	
	}
	
	/**
	 * Stored in the "rg_downloader_plugin" preferences under the destination path as the key.
	 */
	private static void saveMD5(Context context, String destPath, String md5)
	{
		Util.putStringInPrefrences(context, "rg_downloader_plugin", destPath, md5);
		RGPluginsLog.d("RG_AssetBundle_Nat: ", "Saving MD5: " + md5 + ", DestPath: " + destPath);
	}
	
	/**
	 * Returns "" when nothing has been stored for this path.
	 */
	static String getSavedMD5(Context context, String destPath)
	{
		return Util.getStringFromPrefrences(context, "rg_downloader_plugin", destPath, "");
	}
	/**
	 * Compares case-sensitively; with nothing stored, "" differs from any non-empty MD5, so the
	 * file counts as changed.
	 */
	static boolean isMD5Changed(Context context, FileMetaData fileMetaData)
	{
		return !fileMetaData.md5.equals(Downloader.getSavedMD5(context, fileMetaData.destPath));
	}
	
	/**
	 * Checks without downloading; unlike isMD5Changed it compares case-insensitively, and a
	 * mismatch deletes the destination file and returns false.
	 */
	public static boolean isFileDownloaded(Context context, String md5, String destPath)
	{
		boolean isDownloaded = false;
		
		try
		{
			String savedMD5 = getSavedMD5(context,  destPath);
			boolean isMD5Changed = !savedMD5.equalsIgnoreCase(md5);
			
			if(isMD5Changed)
			{
				Util.deleteFile(destPath);
				RGPluginsLog.d("RG_AssetBundle_Nat: ", "File Not Downloaded"); 
				return isDownloaded;
			}
			String pathPluginData = context.getApplicationInfo().dataDir + File.separator + FOLDER_PLUGIN_DATA;
			
			String threadSavedJsonData = Util.readFile(getFilePath(pathPluginData, Util.getFileName(destPath)));
			RGPluginsLog.d("RG_AssetBundle_Nat: ", threadSavedJsonData);
			
			// A missing or empty state file leaves the result false, even when the MD5 matches.
			if(threadSavedJsonData != null && !threadSavedJsonData.isEmpty())
			{
				Gson gson = new Gson();	
				JsonData savedJsonData = gson.fromJson(threadSavedJsonData, JsonData.class);	
	   		 								
				if(savedJsonData != null)
				{
					List<ThreadJsonData> savedThreadJsonData = savedJsonData.threadDataList;
					
					if(savedThreadJsonData != null && !savedThreadJsonData.isEmpty())
					{
						isDownloaded = true;
						
						for(ThreadJsonData threadSavedData : savedThreadJsonData)
						{
							// Any failed or unfinished range means the file is not complete.
							if(threadSavedData.isErrorInDownload || threadSavedData.startByte <= threadSavedData.endByte)
		    				{
								RGPluginsLog.d("RG_AssetBundle_Nat: ", "File Not Downloaded"); 
								isDownloaded = false;
	    						break;
		    				}
		    			}
					}
				}
			}
			
			if(isDownloaded)
			RGPluginsLog.d("RG_AssetBundle_Nat: ", "File Downloaded"); 
		}
		catch(Exception e)
		{
			e.printStackTrace();
			RGPluginsLog.e("RG_AssetBundle_Nat: ", e);
		}
			
		if(!isDownloaded)			
		RGPluginsLog.d("RG_AssetBundle_Nat: ", "File not Downloaded Successfully"); 
		return isDownloaded;
	}
}
