/*
 * Process-wide logger held as the single enum constant. saveLog prefixes each line with a
 * timestamp and adds it to an in-memory list under the instance lock. WriteLogThread is a Runnable
 * that appends a copy of such a list, one entry per line, to the file logName in the folder
 * logPath, creating the folder and file when missing. The path defaults to LOG_FOLDER under
 * external storage when that is mounted, and setLogPath can replace both path and name.
 */
package com.yy.android.udbopensdk.log;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public enum  LogImpl {
    INSTANCE;

    /**
     * saveLog calls flushLog whenever the list holds more than 10 lines after an add.
     */
    private static final int MAX_LOG_NUM = 10;

    private SimpleDateFormat simpleDateFormat;

    private WriteLogThread writeLogThread;

    private List<String> logs = new ArrayList<>();

    String logPath;
    String logName;

    public static final String LOG_FOLDER = "/UdbOpenSdk/log";

    LogImpl(){
        // SimpleDateFormat is not thread-safe; saveLog uses it only inside its synchronized body.
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        logName = "log.txt";
        //判断SDCard是否存在，如需要将日志存储在SDCard上
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        //路径
        if (sdCardExist) {
            logPath = Environment.getExternalStorageDirectory().getAbsolutePath() + LOG_FOLDER;
            Log.e(getClass().getSimpleName(), " logPath = " + logPath);
        }else{
            logPath = "";
        }
    }

    void setLogPath(String logPath,String logName){
        this.logPath = logPath;
        this.logName = logName;
    }

    synchronized void saveLog(String contentLog){
        final String log = String.format("%s,%s", simpleDateFormat.format(new Date()), contentLog);
        logs.add(log);

        if(logs.size() > MAX_LOG_NUM){
            flushLog();
        }

    }

    void flushLog(){
    }

    class WriteLogThread implements Runnable{

        final LogImpl logImpl;
        private ArrayList<String> logList;

        WriteLogThread(LogImpl logImpl,ArrayList<String> logs) {
            this.logImpl = logImpl;
            // Copying lets the writer work on a snapshot while saveLog keeps adding to the
            // original list. The clear at the end empties only this copy.
            this.logList = (ArrayList<String>)logs.clone();
        }

        @Override
        public void run() {
            //在指定目录下判断日志文件是否存在
            BufferedWriter writer = null;
            File dir = new File(logImpl.logPath);
            if(!dir.exists()){
                dir.mkdirs();
            }
            File logFile = new File(logImpl.logPath,logImpl.logName);
            try {
                    if(!logFile.exists()){
                        logFile.createNewFile();
                    }
                    // FileWriter opened with append set to true writes after the existing content
                    // instead of overwriting it.
                    writer = new BufferedWriter(new FileWriter(logFile, true));
                    for (String line:logList) {
                        writer.write(line);
                        writer.newLine();
                    }

            } catch (IOException e) {
                e.printStackTrace();
            }finally {
                if(writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
            logList.clear();
        }
    }

}
