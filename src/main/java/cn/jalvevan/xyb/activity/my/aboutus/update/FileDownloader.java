/*
 * Downloads one file over HTTP into a fixed path on a background thread, resuming from the byte
 * count stored per version in DownloadDao. start2 spawns a DownloadThread. The thread first checks
 * the stored record against the server's content length and the file on disk. It then requests the
 * remaining bytes with a Range header and appends them through RandomAccessFile, saving the
 * completed size after every chunk. The state field is shared between threads: pause, called from
 * outside, sets PAUSE, and the loop checks it after each chunk. Progress, pause, finish and error
 * are reported as messages to handler.
 */
package cn.jalvevan.xyb.activity.my.aboutus.update;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import cn.jalvevan.xyb.common.config.AppConfig;
import cn.jalvevan.xyb.common.utils.FileUtil;
import cn.jalvevan.xyb.common.utils.LogUtil;
import cn.jalvevan.xyb.data.DownloadDao;
import cn.jalvevan.xyb.volley.entity.DownloadInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 文件下载工具
 * 
 * 
 */
public class FileDownloader {
    public static String downloadDir = AppConfig.updateDir; // 下载文件夹
    public static int threadCount = 1; // 线程数

    private HttpURLConnection connection = null;
    /** 下载类 */
    private DownloadDao downloadDao;
    /** url */
    private String url;
    /** 文件路径 */
    String filePath;
    /** 下载信息 */
    private DownloadInfo downloadInfo;
    private String version;
    /** 下载状态 */
    private DownloadState state;
    /** 回调 */
    DownloadCallback2 callback;

    /**
     * Used as both the connect timeout and the read timeout of the range request: 10 seconds each.
     */
    private int timeoutMillis = 10000;

    public FileDownloader(String url, String filePath, String version, DownloadDao downloadDao,
            DownloadCallback2 callback) {
        super();

        this.url = url;
        this.filePath = filePath;
        this.version = version;
        this.downloadDao = downloadDao;
        this.callback = callback;

        this.state = DownloadState.INIT;
    }

    /**
     * Progress is reported as a percentage of this maximum; the msg constants are the what codes
     * sent to handler.
     */
    private final int maxProgress = 100;
    private final int msgPause = 1;
    private final int msgProgress = 2;
    private final int msgFinish = 3;
    private final int msgError = -1;

    public void start2() {
        new DownloadThread().start();
    }


    private boolean deleteRecord(String version) {
        return downloadDao.isVersionAvailable(version);
    }

    /**
     * 下载分线程
     * 
     * 
     */
    class DownloadThread extends Thread {

        @Override
        public void run() {

            try {
                prepareDownload();

                // prepareDownload nulls downloadInfo when the file is already complete or the
                // length lookup failed; the thread then sends what code 100 and stops without
                // connecting.
                if (downloadInfo == null) {
                    handler.sendEmptyMessage(100); // 不下载了
                    return;
                }
                
                state = DownloadState.LOADING;

                URL url = new URL(FileDownloader.this.url);
                connection = (HttpURLConnection) url.openConnection();
                connection.setReadTimeout(timeoutMillis);
                connection.setConnectTimeout(timeoutMillis);
                connection.setRequestMethod("GET");
                // 设定请求的头域
                connection.setRequestProperty("accept", "*/*");
                connection.setRequestProperty("connection", "Keep-Alive");
                connection.setRequestProperty("UserInfo-Agent", "Net");

                // Requests only the missing bytes, from the saved completed size up to the last
                // byte; 512 of 2048 bytes done gives "bytes=512-2047".
                connection.setRequestProperty("Range", "bytes=" + downloadInfo.compeleteSize + "-" + downloadInfo.endPos); // 分块下载
                if (connection != null)
                    writeStream(connection.getInputStream());
            } catch (IOException e) {
                e.printStackTrace();
                LogUtil.info("kpw", "异常下载");
                handler.sendEmptyMessage(100);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        private void writeStream(InputStream inputStream) throws IOException {
            // Mode "rwd" writes file content to storage synchronously, so the size saved to the
            // DAO after each chunk does not run ahead of the data on disk.
            RandomAccessFile rFile = new RandomAccessFile(FileDownloader.this.filePath, "rwd");
            try {
                // Seeking to the saved size makes a resumed download write exactly where the
                // previous one stopped.
                rFile.seek(downloadInfo.compeleteSize); // seek移动到文件指定位置,
                byte[] buf = new byte[4096];
                int len;
                // Stops when every byte up to endPos is written or the stream ends; because the
                // loop requires compeleteSize <= endPos, a record that is already complete reads
                // nothing.
                while (downloadInfo.compeleteSize <= downloadInfo.endPos && (len = inputStream.read(buf, 0, buf.length)) != -1) {
                    rFile.write(buf, 0, len);
                    downloadInfo.compeleteSize += len;
                    downloadDao.updateCompleteSize(version, downloadInfo.compeleteSize);

                    Message msg = new Message();
                    msg.what = msgProgress;
                    // Widening to long before multiplying by 100 avoids int overflow for files
                    // above about 21 MB; 512 of 1024 bytes gives 512*100/1024 = 50.
                    msg.arg1 = (int) ((long) downloadInfo.compeleteSize * maxProgress / (downloadInfo.endPos + 1));
                    handler.sendMessage(msg);

                    // A pause from another thread takes effect here, after the current chunk has
                    // been written and saved; the method then returns without sending the finish
                    // message.
                    if (FileDownloader.this.getState() == DownloadState.PAUSE) {
                        state = DownloadState.PAUSE;
                        inputStream.close();
                        rFile.close();
                        return;
                    }
                }
                // A stream that ran out before endPos counts as a failure, which run reports
                // through its IOException handler.
                if (downloadInfo.compeleteSize <= downloadInfo.endPos) {
                    throw new IOException("stream ended before download completed");
                }
            } finally {
                inputStream.close();
                rFile.close();
            }
            state = DownloadState.FINISH;

            handler.sendEmptyMessage(msgFinish); // 完成当前任务
        }

        private void prepareDownload() {
            prepareDir();
            // A complete record with an existing file goes straight to finish; otherwise the
            // server length is needed before the stored record can be checked.
            boolean hasDownloadFinishRecord = downloadDao.isDownloadComplete(version); // 判断数据库中是否有下载完成的记录
            File fileTemp = new File(filePath);
            downloadInfo = downloadDao.getDownloadInfo(version);
            if (hasDownloadFinishRecord && fileTemp.exists()) {
                handler.sendEmptyMessage(msgFinish);
                downloadInfo = null;
            } else {
                int totalLength = fetchContentLength();
                // getContentLength yields -1 when the length is unknown, and fetchContentLength
                // returns 0 when the request fails, so both cases end here as an error.
                if (totalLength <= 0) { // 获取服务端文件长度失败
                    handler.sendEmptyMessage(msgError);
                    downloadInfo = null;
                } else {
                    // A record without its file cannot be resumed, so all records are dropped and
                    // the download restarts from zero.
                    if (!fileTemp.exists()) {
                        LogUtil.info("kpw", "如果文件不存在就删除数据库");
                        downloadDao.deleteAll();
                        // 文件被删除
                        downloadInfo = null;
                    }
                    if (downloadInfo != null) {
                        // A stored range that no longer fits the server length, such as endPos
                        // 4095 against a 2048-byte file, clears the download folder and all
                        // records.
                        if (downloadInfo.endPos < 0 || downloadInfo.endPos > totalLength
                                || downloadInfo.compeleteSize > totalLength) {
                            FileUtil.deleteFile(downloadDir);
                            downloadDao.deleteAll();
                            downloadInfo = null;
                        }
                    }
                    // A fresh record covers bytes 0 to totalLength-1. Before it is saved, any
                    // stale partial file is deleted and the table is cleared.
                    if (downloadInfo == null) {
                        if (fileTemp.exists()) {
                            fileTemp.delete();
                        }
                        downloadDao.deleteAll();
                        downloadInfo = new DownloadInfo();
                        downloadInfo.startPos = 0;
                        downloadInfo.endPos = totalLength - 1;
                        downloadInfo.compeleteSize = 0;
                        downloadInfo.url = url;
                        downloadInfo.version = version;
                        downloadDao.save(downloadInfo);
                    }
                }
            }
        }

        /**
         * 获得文件长度
         * 
         * @return int
         */
        private int fetchContentLength() {
            int length = 0;
            HttpURLConnection conn = null;
            try {
                URL url = new URL(FileDownloader.this.url);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                length = conn.getContentLength();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }

            return length;
        }
    }

    public void prepareDir() {
        // When the download folder is missing, any stored records refer to files that no longer
        // exist, so they are deleted as the folder is created.
        File dir = new File(FileDownloader.downloadDir);
        if (!dir.exists()) { // 目录不存在
            FileUtil.makeDir(FileDownloader.downloadDir);
            downloadDao.deleteAll(); // 删除数据库
        }
    }

    public void pause() {
        // Only sets the flag and posts msgPause; the running thread stops at its next chunk check.
        state = DownloadState.PAUSE;
        handler.sendEmptyMessage(msgPause);
    }

    public DownloadState getState() {
        if (state == null)
            return DownloadState.INIT;

        return state;
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new UpdateHandler(this);

    public enum DownloadState {
        INIT, // 初始
        LOADING, // 正在下载
        PAUSE, // 下载暂停
        FINISH; // 下载完成
    }

    public interface DownloadCallback2 {
        void onStart();

        void onFinish(String filePath);

        void onProgress(String filePath, int progress);

        void onStop();

        void onRetry();
    }
}
