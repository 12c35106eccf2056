/*
 * Shows local notifications from a static map of messages keyed by string, each due at a mark in
 * Unix seconds. When the map is empty, onCreate seeds three daily messages and adds saved ones
 * from noticeList.txt. It then starts a timer that asks checkPushStatus for a due message every
 * second and, if one is found, shows it with showNotification. The two methods share the due text
 * through mMessage. onStart adds and saves messages sent by LocalNotification, and the service is
 * sticky and restarts itself when destroyed.
 */
package com.jalveRia.yasewang;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NotificationService  extends Service{

	/**
	 * Static, so it outlives a single service instance in the same process; onCreate seeds it only
	 * while it is empty.
	 */
	static Map<String,NotificationMessage> mMessageList = new HashMap<String , NotificationMessage>();	
	/**
	 * Text of the last due message, written by checkPushStatus and read by showNotification on the
	 * same timer tick.
	 */
	String mMessage = "";
	Timer timer;
	
	public NotificationService() {
		System.out.println("NotifitionService.NotifitionService()");
	}

	public IBinder onBind(Intent intent) {
		return null;
	}
	
	public void onCreate() {

		startForeground(0, new Notification()); 
		super.onCreate();
		// 列表为空时建立每日消息，并从本地文件中读取已保存的消息
		if(mMessageList.size()==0)
		{
			// Today at 11:00:00 local time in Unix seconds; the int holds it until 2038. The
			// second message is three hours later, at 14:00.
			Calendar c = Calendar.getInstance();
			c.set(Calendar.HOUR_OF_DAY, 11);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			int noonTime = (int)(c.getTimeInMillis()/1000);
			int afternoonTime = (noonTime + 3*3600);
			int currentTime = (int)(System.currentTimeMillis()/1000);
			// Example: at 12:30 the noon message moves to tomorrow at 11:00, but the 14:00 message
			// stays today. A time equal to now also stays today.
			if(currentTime > noonTime){
				noonTime+=24*3600; //已过今天的时间，改为明天
			}
			if(currentTime > afternoonTime){
				afternoonTime+=24*3600; //已过今天的时间，改为明天
			}
			NotificationMessage noonMessage = new NotificationMessage();
			noonMessage.setMessage("Congratulations! Full of great things in bag!");
			noonMessage.setMark(noonTime);
			// id 1 marks a daily message: checkPushStatus moves it on by a day instead of removing
			// it, and writeMessageToText doesn't save it.
			noonMessage.setId(1);
			noonMessage.setMsg_type(1);
			mMessageList.put("msg_1", noonMessage);
			
			NotificationMessage afternoonMessage = new NotificationMessage();
			afternoonMessage.setMessage("Drill is on 2pm, please hurry up to sign up!");
			afternoonMessage.setMark(afternoonTime);
			afternoonMessage.setId(1);
			afternoonMessage.setMsg_type(1);
			mMessageList.put("msg_2", afternoonMessage);
			
			Calendar boss_c1 = Calendar.getInstance();
		    boss_c1.set(Calendar.HOUR_OF_DAY, 15);
		    boss_c1.set(Calendar.MINUTE, 57);
		    boss_c1.set(Calendar.SECOND, 0);
		    noonTime = (int) (boss_c1.getTimeInMillis()/1000);		    
		    currentTime = (int)(System.currentTimeMillis()/1000);
		    if(currentTime > noonTime){
		    	noonTime += 24*3600; //已过今天的时间，改为明天
			}
		    NotificationMessage bossMessage = new NotificationMessage();
			bossMessage.setMessage("Drill is on 8pm, please hurry up to sign up!");
			bossMessage.setMark(noonTime);
			bossMessage.setId(1);
			bossMessage.setMsg_type(1);
			mMessageList.put("msg_3", bossMessage);
			
			// Runs after seeding, so a saved record with key msg_1, msg_2 or msg_3 replaces the
			// seeded one.
			readMessageFromText();
			
			System.out.println("onCreate()"+mMessageList.size());
		}
		// Daemon timer, first run at once and then every 1000 ms.
		timer = new Timer(true);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Locked, as onStart changes the list on the main thread.
				synchronized (mMessageList) {
					if(checkPushStatus())
					{
						showNotification();
					}
				}
			}
		}, 0, 1000); // 1s查询一次
	}

	@Override	
	public void onStart(Intent intent, int startId) {
		// 在程序中收集本地消息相， 并放入到消息处理的键值对中
		if(intent != null){
			// onStart is reached through super.onStartCommand. The intent is null when the system
			// restarts the sticky service, and a plain start carries no message.
			NotificationMessage message = (NotificationMessage) intent.	getSerializableExtra(LocalNotification.SER_KEY);
			if(message!=null){
				synchronized (mMessageList) {
					// A message replaces any other with the same key, and the file is rewritten at
					// once so one-off messages survive a restart.
					mMessageList.put(message.getMsg_key(), message);
					writeMessageToText();
				}
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		timer.cancel(); // the restarted service starts its own
		Intent localIntent = new Intent();
		localIntent.setClass(this, NotificationService.class); // 销毁时重新启动Service
		// Asks the system to start the service again; the static map is kept if the process is
		// still alive.
		this.startService(localIntent);
		System.out.println("onDestroy()");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		System.out.println("restar service");
		// Sticky: after the process is killed, the system recreates the service with a null
		// intent.
		return START_STICKY;
	}
	/**
	 * Returns true for the first message whose mark is before now, so at most one is shown per
	 * tick and the others wait. Example: mark 1000 at time 1001 is due, and a daily mark becomes
	 * 87400. A daily mark several days old fires on successive ticks, a day later each time, until
	 * it is ahead of now.
	 */
	public boolean checkPushStatus()
	{
		long currentTime = System.currentTimeMillis()/ 1000; // 得到当前时间
		if(mMessageList.size() > 0)
		{
			Iterator<String> it = mMessageList.keySet().iterator();
			while(it.hasNext())
			{
				String key = it.next ();
				NotificationMessage message = mMessageList.get(key);
				if(message.getMark() < currentTime)
				{	
					mMessage = message.getMessage(); // 改变推送时间，并设置状态
					if(message.getId()==1) // 每日消息更新
					{
						message.setMark(86400+message.getMark()); //更新第二天时间戳
						mMessageList.put(key, message);
					}
					else
					{
						it.remove();
						writeMessageToText();
					}
					
					return true;
				}
			}
			return false;
		}
		return false;
	}
	
	/**
	 * Shows mMessage with sound and auto-cancel, and a tap opens the launcher activity. The fixed
	 * notify id R.string.app_name makes each notification replace the one before it.
	 */
	public void showNotification() {
		Notification notification = new Notification();
		notification.icon = R.drawable.icon;
		notification.tickerText = mMessage;
		notification.when = System.currentTimeMillis();
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.number = 1;
		
		// 获取到程序的包名
		Intent it = new Intent(Intent.ACTION_MAIN);
		String packageName = getApplicationContext().getPackageName();
		// Names Aoa only while the application package equals the Java package
		// com.jalveRia.yasewang.
		String path = packageName + ".Aoa";
		it.setClassName(this, path);
		it.addCategory(Intent.CATEGORY_LAUNCHER);
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		PendingIntent pintent = PendingIntent.getActivity(this, 0, it, 0);
		
		notification.setLatestEventInfo(this, "Adventure Of Arthur", mMessage, pintent);
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(R.string.app_name, notification);
	}
	
	public class PushThread implements Runnable{
			
		public void run() {
			System.out.println("NotifitionService.PushThread.run()"+mMessageList.size());
			while(true)
			{
		    	try {Thread.sleep(1);} 
		    	catch (InterruptedException e) { e.printStackTrace(); }
		    	if(checkPushStatus())
				{
					showNotification();
				}
			}
		}
	}
	
	/**
	 * Rewrites noticeList.txt from scratch in private mode, saving only id 0 messages; the daily
	 * ones are rebuilt by onCreate. Callers hold the map lock: onStart directly and
	 * checkPushStatus through the timer.
	 */
	public void writeMessageToText(){
		try {
			FileOutputStream outStream = this.openFileOutput("noticeList.txt", Context.MODE_PRIVATE);
            Iterator<String> it = mMessageList.keySet().iterator();
            while(it.hasNext()){
            	String key = it.next ();
            	NotificationMessage message = mMessageList.get(key);
            	if(message.getId()!=0){continue;}
            	String content = message.getMessage();
            	String time = String.valueOf(message.getMark());
            	String id = String.valueOf(message.getId());
            	String msg_type = String.valueOf(message.getMsg_type());
            	String msg_key = message.getMsg_key();
                // Format is text|mark|id|msg_type|key. The text may hold '|' and line breaks: the
                // reader takes the four fields from the record's end.
                String line = content + "|" +time + "|" + id + "|"+ msg_type +"|"+msg_key + "\n";
                outStream.write(line.getBytes());
            }
            
	        outStream.close();

		} catch (FileNotFoundException e1) {
			 e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
		
	/**
	 * Does nothing if the file is absent; each record read is added to the map under its saved
	 * key.
	 */
	public void readMessageFromText(){
		try {			
	        		
	    	File contextFile = this.getBaseContext().getFilesDir();
			String path = contextFile.getPath();
			File txtFile = new File(path+"/noticeList.txt");
	        if( txtFile.exists()){		           
		       FileInputStream inStream = this.getBaseContext().openFileInput("noticeList.txt");

		       InputStreamReader isr = new InputStreamReader(inStream,"UTF-8");
		       BufferedReader br = new BufferedReader(isr);
		       
		       String lineTxt = null;
		       String record = "";
		       // DOTALL lets the text span line breaks, and the greedy first group leaves the last
		       // four fields to the rest. Example: "a|b|5|0|2|k" gives text "a|b".
		       Pattern fields = Pattern.compile("(.*)\\|(-?\\d+)\\|(-?\\d+)\\|(-?\\d+)\\|([^|]*)", Pattern.DOTALL);
		        
		       while ((lineTxt = br.readLine()) != null) {
		    	   // 数据解析
		    	   // Five fields per record, e.g. "Hi|1800000000|0|2|msg_4" gives mark 1800000000,
		    	   // id 0, type 2, key msg_4. The text may hold '|' and line breaks, so lines are
		    	   // joined until they end in the four fields after it.
		    	   record += lineTxt;
		    	   Matcher match = fields.matcher(record);
		    	   // readLine drops the line break, so it is put back before the next line is
		    	   // joined; a record still unmatched at end of file is dropped.
		    	   if(!match.matches()){ record += "\n"; continue; }
		    	   record = "";
		    	   String content = match.group(1);
		    	   // A number outside int range throws NumberFormatException, which the catch
		    	   // clauses here don't cover.
		    	   int time = Integer.valueOf(match.group(2));
		    	   int id = Integer.valueOf(match.group(3));
		    	   int msg_type = Integer.valueOf(match.group(4));
		    	   String key = match.group(5);
		    	   NotificationMessage message = new NotificationMessage();
		    	   message.setMessage(content);
		    	   message.setMark(time);
		    	   message.setId(id);
		    	   message.setMsg_type(msg_type);
                   message.setMsg_key(key);
		    	   mMessageList.put(key, message);
		       }
		       isr.close();
		       inStream.close();
	       }

		} catch (FileNotFoundException e1) {
			 e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }

}
