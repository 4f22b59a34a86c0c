/*
 * Runs a background loop that uploads queued tasks one at a time and reports each stage to the
 * upload screen. newTask appends to the static allTask list, and run polls that list once a
 * second, handing its first entry to doTask while holding the list's lock. doTask zips the task's
 * files if no archive exists yet, asks the server for a resume offset, streams the archive from
 * that offset in a chunked POST and parses the XML reply. Progress and outcomes go out as Message
 * codes 0 to 5 on handler, which forwards each one to the registered FileUpManageActivity.
 */
package com.garvavia.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.garvavia.bean.ServerMsgInfo;
import com.garvavia.bean.TaskInfo;
import com.garvavia.dytv.CommonActivity;
import com.garvavia.dytv.FileUpManageActivity;
import com.garvavia.utils.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 服务功能
 * @说明：该服务是后台应用 负责上传任务
 */
public class MainService extends Service implements Runnable {

	/**
	 * Registry searched by getActivityByName; the code here only reads it.
	 */
	public static ArrayList<Activity> allActivity = new ArrayList<Activity>();
	/**
	 * Queue shared between newTask and the upload loop; the loop keeps taking index 0, and doTask
	 * itself removes a task only when the upload request gets no reply.
	 */
	public static List<TaskInfo> allTask =new ArrayList<TaskInfo>();
	public static String serverAddress;
	/**
	 * The loop in run continues while this is true; onStart sets it back to true.
	 */
	public static boolean isrun =true;	
	
	/**
	 * Matches on a substring of the fully qualified class name, and the last match in list order
	 * wins; returns null when nothing matches.
	 */
	public static Activity getActivityByName(String name){
		Activity getac=null;
		for(Activity ac:allActivity){
			if(ac.getClass().getName().indexOf(name)>=0){
				getac=ac;
			}
		}
		return getac;
	}
	
	public static void newTask(TaskInfo taskInfo){
		System.out.println("#======== service 开始添加任务,allTask.size()="+allTask.size()+" =========#");
		allTask.add(taskInfo);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}	


	public static void exitApp(){
		
		
	}
	@Override
	public void onCreate() {
		super.onCreate();
		// Starts the polling loop of this service instance on its own thread.
		Thread thread = new Thread(this);
		thread.start();
	}
	public static void startThread() {
		// Runs the loop on a separate MainService object, so its messages go through that object's
		// own handler field.
		Thread thread = new Thread(new MainService());
		thread.start();		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		isrun=true;
		getSharedPreferences("JWZT_Configuration",0);		
		serverAddress="upload.example:8181";	
		Log.d("service", "service is started");
		System.out.println("#======== service 开始启动 =========#");
	}
	
	
/******************************************************  上传 任务  ******************************************************/	
	/***
	 * 上传任务的 线程 
	 */
	@Override
	public void run() {
		// Declared outside the try so the outer catch can report the task that was in progress.
		TaskInfo lastTask=null;
		try {
				System.out.println("#=============== 线程开始 ================#");
				while (isrun) {
					
					// The whole upload runs while the lock is held, so other code synchronizing on
					// allTask waits until doTask returns.
					synchronized(allTask){
				        if(allTask.size()>0){
				        	lastTask=allTask.get(0);
				        	doTask(lastTask);
				        }	
					}

					try {
						// One-second pause between polls, taken whether or not the queue had work.
						Thread.sleep(1000);
					} catch (Exception e) {
					}				
				}
		  }catch(Exception ex){
			// Any exception escaping the loop ends the thread and is reported as code 2 with the
			// last task taken.
			Message msgs=handler.obtainMessage();
			msgs.what=2;
			msgs.obj=lastTask;
			if(handler!=null){
				handler.sendMessage(msgs);
			}	
		  }
	}

	
	/***
	 * 做上传的具体任务
	 * @param task
	 * @throws Exception
	 */
	public void doTask(TaskInfo task) throws Exception{
		Message msgs=null;
		if(task!=null){
			File xmlfile=new File(task.getDataXmlPath());
			// Example: data XML "/sdcard/a/t.xml" with task name "job" gives folder "/sdcard/a"
			// and archive "/sdcard/a/job.zip"; a path with no "/" makes lastIndexOf return -1 and
			// substring throw.
			String path=xmlfile.getPath().substring(0,xmlfile.getPath().lastIndexOf("/"));
			File rarFile=new File(path+"/"+task.getTask_name()+".zip");
            // 压缩包不存在时先打包
            if(!rarFile.exists()){
    			ArrayList filePathList=CommonActivity.getCaoGaoMsg(xmlfile).getList();            
                // Adds the "-copy.xml" sibling of the data XML, e.g. "t.xml" becomes "t-copy.xml",
                // to the files listed by the draft record.
                filePathList.add(new File(xmlfile.getPath().replace(".xml", "-copy.xml")).getPath());
    			rarFile=FileUtil.packageFile(task.getTask_name(), path, filePathList);
            }	
			if(rarFile.exists()){	 				
 				task.setTask_path(rarFile.getPath());
 				// Stored as a decimal string; it is parsed back for the completion check after the
 				// transfer.
 				task.setTask_length(rarFile.length()+"");	
 				
				//压缩完成 发送消息 
				msgs=handler.obtainMessage();
				// Code 0 tells the screen the archive is ready.
				msgs.what=0;
				msgs.obj=task;
				if(handler!=null){
					handler.sendMessage(msgs);
				}
				ServerMsgInfo smInfo= SendRequestManager.sendUpRequest(rarFile.getName());	
				// With no server reply the task is dropped from allTask and no message is sent.
				if(smInfo==null){
					allTask.remove(task);
				}else{
				String actionUrl;
				try {
						String breakpoints=smInfo.getBreakpoints();
						// A non-numeric offset throws NumberFormatException, which the catch below
						// reports as code 2.
						int backPoints=Integer.parseInt(breakpoints);
						actionUrl="http://upload.example:8181/mobileServer/cms/service/cms.Interface.MobileServlet?function=UpLoadFile&FileID="+rarFile.getName();
									
						HttpURLConnection con = (HttpURLConnection) new URL(actionUrl).openConnection();
						con.setDoInput(true);
						con.setDoOutput(true);
						con.setUseCaches(true);
						con.setRequestMethod("POST");
						con.setUseCaches(false);
						con.setInstanceFollowRedirects(true);					
						// Chunked mode sends the body in 1024-byte pieces without buffering it all
						// or needing a Content-Length.
						con.setChunkedStreamingMode(1024);
						con.connect();
						OutputStream ds = con.getOutputStream();
						
						//压缩包
						FileInputStream fStream = new FileInputStream(rarFile);
											

						// Resumes from the server's offset, and downloadSize starts there so
						// progress counts bytes already stored; e.g. offset 4096 with a 10000-byte
						// archive sends 5904 bytes and ends at 10000.
						fStream.skip(backPoints);					
						byte[] buffer = new byte[1024];					
						int length = -1;
						int downloadSize=backPoints;
						
						// Stops when the task has been removed from allTask or the file is
						// exhausted; the removal check comes first, so nothing more is read once
						// it is gone.
						while (allTask.indexOf(task)>-1&&(length = fStream.read(buffer)) != -1) {

							// A taskStatus of 1 sets taskstop to 1 and ends sending before this
							// chunk is written.
							if(task.getTaskStatus() ==1){
								task.setTaskstop(1);
								break;
							}			
							
							ds.write(buffer, 0, length);							
	                         ds.flush();
	                         
							downloadSize+=length;
							task.setLength(downloadSize);							
                             //----上传任务显示在正在进行当中，更新它的进度条
							Message inmsg=handler.obtainMessage();
							inmsg.what=1;
							inmsg.obj=task;
							if(handler != null){
								handler.sendMessage(inmsg);
							}
							//---改变任务上传列表中的进度条
							Message obmsg=handler.obtainMessage();
							obmsg.what=5;
							obmsg.obj=task;
							if(handler != null){
								handler.sendMessage(obmsg);
							}	
						}
						 // Sent bytes plus the resume offset reaching the archive length means the
						 // whole archive went out.
						 if(downloadSize>=new Integer(task.getTask_length()).intValue()){
								fStream.close();
								// The reply is read only after the body has been written.
								InputStream is = con.getInputStream();
								StringBuffer buff = new StringBuffer();						
								int ch;
								while (true) {
									ch = is.read();
									if (ch == -1) {
										break;
									}
									// Each byte becomes a char from 0 to 255; getBytes with
									// ISO-8859-1 restores the raw bytes, which are then decoded as
									// UTF-8.
									buff.append((char) ch);
								}
								ds.close();					
								String XMLMessage = new String(buff.toString().getBytes("iso8859-1"), "utf-8");
								System.out.println("上传后返回的  xml 信息为：");
								System.out.println(XMLMessage);
								//上传结果信息
								String success = "";
								String rultmsg="";
								try {
									SAXParserFactory spf = SAXParserFactory.newInstance();
									SAXParser sp = spf.newSAXParser();									
								 				
									XMLReader xmlreader = sp.getXMLReader();
									// 不解析外部实体
									try {
										// If the parser rejects these features, the error is
										// ignored and parsing continues.
										xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
										xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
									} catch (Exception e) {
									}
									
									UploadHandler uploadHandler = new UploadHandler();
									xmlreader.setContentHandler(uploadHandler);
									// 返回解析文件
									InputSource inputSource = new InputSource(new ByteArrayInputStream(XMLMessage.getBytes()));
									xmlreader.parse(inputSource);
									// 获取返回值
									List arrayList = uploadHandler.getValue();
									
									// The first two values are read as the success flag and the
									// result text; a one-element list makes get(1) throw, leaving
									// rultmsg empty so the upload is not treated as done.
									if(arrayList != null && arrayList.size() > 0){
										
									  success = (String) arrayList.get(0);
									  rultmsg = (String) arrayList.get(1);
									}									
									System.out.println("success : "+success);
									System.out.println("rultmsg : "+rultmsg);
									
								} catch (Exception e) {
									e.printStackTrace();
								}
								
								// Counts as success only when the flag is "1" and the text is
								// "true"; with taskStatus 0 it reports code 4, otherwise it clears
								// taskstop.
								if("1".equals(success)&&"true".equals(rultmsg)){
									if(task.getTaskStatus() ==0){
										//-改变任务上传信息列表中的任务信息
										Message msg=handler.obtainMessage();
										msg.what=4;
										msg.obj=task;
										if(handler!=null){
										handler.sendMessage(msg);
										}		
									}else{
										task.setTaskstop(0);
									}
								}
				            }else{
								// The transfer stopped early, by removal or a pause; the reply is
								// still read and parsed.
								fStream.close();
								InputStream is = con.getInputStream();
								StringBuffer buff = new StringBuffer();						
								int ch;
								while (true) {
									ch = is.read();
									if (ch == -1) {
										break;
									}
									buff.append((char) ch);
								}
								ds.close();					
								String XMLMessage = new String(buff.toString().getBytes("iso8859-1"), "utf-8");
								System.out.println("上传后返回的  xml 信息为：");
								System.out.println(XMLMessage);
								//上传结果信息
								String success = "";
								String rultmsg="";
								try {
									SAXParserFactory spf = SAXParserFactory.newInstance();
									SAXParser sp = spf.newSAXParser();									
								 				
									XMLReader xmlreader = sp.getXMLReader();
									// 不解析外部实体
									try {
										xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
										xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
									} catch (Exception e) {
									}
									
									UploadHandler uploadHandler = new UploadHandler();
									xmlreader.setContentHandler(uploadHandler);
									// 返回解析文件
									InputSource inputSource = new InputSource(new ByteArrayInputStream(XMLMessage.getBytes()));
									xmlreader.parse(inputSource);
									// 获取返回值
									List arrayList = uploadHandler.getValue();
									
									if(arrayList != null && arrayList.size() > 0){
										
									  success = (String) arrayList.get(0);
									  rultmsg = (String) arrayList.get(1);
									}									
									System.out.println("success : "+success);
									System.out.println("rultmsg : "+rultmsg);
									
								} catch (Exception e) {
									e.printStackTrace();
								}
								
								// A confirmed reply clears taskstop only when it was set to 1.
								if("1".equals(success)&&"true".equals(rultmsg)&&task.getTaskstop()==1){
									task.setTaskstop(0);
								}
				            }					
			}catch (Exception e) {
	        	e.printStackTrace();
	        	// Any failure from parsing the offset through reading the reply is reported as
	        	// code 2.
	        	Message inmsg=handler.obtainMessage();
				inmsg.what=2;
				inmsg.obj=task;
				if(handler != null){
					handler.sendMessage(inmsg);
				}				
			}
				}
			}else{
				msgs=handler.obtainMessage();
				// Packaging produced no archive, so code 3 goes out with an empty string.
				msgs.what=3;
				msgs.obj="";
				if(handler!=null){
					handler.sendMessage(msgs);
				}
			}
        }else{
			msgs=handler.obtainMessage();
			// A null task is also reported as code 3.
			msgs.what=3;
			msgs.obj="";
			if(handler!=null){
				handler.sendMessage(msgs);
			}
        }
	}
	

/******************************************************  与Activity 交互用  ******************************************************/	

	/***
	 * 上传结果的handler
	 */
	public Handler handler = new Handler() {
		// Each code is passed unchanged to refresh with the task; if no FileUpManageActivity is
		// registered, getActivityByName returns null and the cast call throws
		// NullPointerException.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			case 0:
				((FileUpManageActivity)getActivityByName("FileUpManageActivity")).refresh(0,msg.obj);
				break;
			case 1:
				
				((FileUpManageActivity)getActivityByName("FileUpManageActivity")).refresh(1,msg.obj);
				break;
			case 2:
				((FileUpManageActivity)getActivityByName("FileUpManageActivity")).refresh(2,msg.obj);
				break;
			case 3:
				// 剔除并显示文件不存在
				((FileUpManageActivity)getActivityByName("FileUpManageActivity")).refresh(3,msg.obj);
				break;
			case 4:
				
				//任务上传完成剔除--放到上传完成列表中							
				((FileUpManageActivity)getActivityByName("FileUpManageActivity")).refresh(4,msg.obj);
				break;
			case 5:
				((FileUpManageActivity)getActivityByName("FileUpManageActivity")).refresh(5,msg.obj);
				break;
			default:
				break;
			}
		};
	};
	
}
