/*
 * Keeps one shared registry of course video downloads built on FileDownloader. Download records
 * live both in the database through DownloadDao and in the in-memory infos list loaded at
 * construction, which addTask and deleteInfo update together. Running BaseDownloadTask objects are
 * cached by id in tasks so screens can attach their view holders as task tags. The bind methods
 * start the download service and register a single connection listener that refreshes one screen;
 * release removes that listener and drops the cached tasks.
 */
package com.example.zonghenggongkao.Utils.download;

import android.text.TextUtils;
import android.util.SparseArray;

import com.example.zonghenggongkao.MyApplication;
import com.example.zonghenggongkao.View.activity.PickLiearningDetailActivity;
import com.example.zonghenggongkao.View.adapter.CourseLiveAdapter;
import com.example.zonghenggongkao.View.adapter.MyCourseAdapter.CoursePackageAdapter;
import com.example.zonghenggongkao.View.fragment.OldLiveFragment1;
import com.example.zonghenggongkao.View.fragment.OldLiveFragment2;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadConnectListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class DownloadManager2 {

    /**
     * Keyed by BaseDownloadTask.getId(). Entries appear only through putTask and leave through
     * removeTaskById or clearTasks.
     */
    private SparseArray<BaseDownloadTask> tasks = new SparseArray<>();
    private DownloadDao dao = new DownloadDao();

    /**
     * Only one listener is held at a time; each register method removes the previous one before
     * adding its own.
     */
    private FileDownloadConnectListener connectListener;
    /**
     * Field initializers run in textual order, so dao above is already built when this list is
     * loaded. This is the cache that addTask, findInfoById and getInfoCount read.
     */
    private List<DownloadInfo> infos = dao.queryAll();


    //通过静态内部类实现单例，线程安全，调用效率高
    public static DownloadManager2 getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The JVM initializes this holder class, and so creates the single instance, only on the first
     * getInstance call.
     */
    private static final class SingletonHolder {
        private static final DownloadManager2 instance = new DownloadManager2();
    }

    /**
     * 注册一个绑定服务的监听器，断开和连接时都要更新
     *
     * @param fragment
     */
    private void registerFragment1Listener(final WeakReference<OldLiveFragment1> fragment) {
        //先移除一个连接
        if (connectListener != null) {
            FileDownloader.getImpl().removeServiceConnectListener(connectListener);
        }
        //在重新创建一个新的连接
        connectListener = new FileDownloadConnectListener() {
            @Override
            public void connected() {
                // The fragment is held weakly, so a cleared reference simply skips the refresh
                // instead of keeping the fragment alive.
                if (fragment != null && fragment.get() != null) {
                    fragment.get().refreshAdapter();
                }
            }

            @Override
            public void disconnected() {
                if (fragment != null && fragment.get() != null) {
                    fragment.get().refreshAdapter();
                }
            }
        };
        FileDownloader.getImpl().addServiceConnectListener(connectListener);

    }


    private void registerFragment2Listener(final WeakReference<OldLiveFragment2> fragment) {
        if (connectListener != null) {
            FileDownloader.getImpl().removeServiceConnectListener(connectListener);
        }
        connectListener = new FileDownloadConnectListener() {
            @Override
            public void connected() {
                if (fragment != null && fragment.get() != null) {
                    fragment.get().refreshAdapter();
                }
            }

            @Override
            public void disconnected() {
                if (fragment != null && fragment.get() != null) {
                    fragment.get().refreshAdapter();
                }
            }
        };
        FileDownloader.getImpl().addServiceConnectListener(connectListener);
    }

    private void registerActivityListener(final WeakReference<PickLiearningDetailActivity> activity) {
        if (connectListener != null) {
            FileDownloader.getImpl().removeServiceConnectListener(connectListener);
        }
        connectListener = new FileDownloadConnectListener() {
            @Override
            public void connected() {
                if (activity != null && activity.get() != null) {
                    activity.get().refreshAdapter();
                }
            }

            @Override
            public void disconnected() {
                if (activity != null && activity.get() != null) {
                    activity.get().refreshAdapter();
                }
            }
        };
        FileDownloader.getImpl().addServiceConnectListener(connectListener);
    }

    /**
     * 解绑一个连接
     */
    private void unregisterConnectListener() {
        // Clearing the field means a later register call skips its remove step.
        FileDownloader.getImpl().removeServiceConnectListener(connectListener);
        connectListener = null;
    }

    //tag属性在task里面，用来设置需要更新的View
    public void setActivityTag(int id, PickLiearningDetailActivity.ViewHolder holder) {
        // Does nothing when no task was stored under id, so putTask must come first for the holder
        // to be attached.
        BaseDownloadTask task = tasks.get(id);
        if (task == null) return;
        task.setTag(holder);
    }

    public void setAdapterTag(int id, CourseLiveAdapter.CourseViewHolder holder) {
        BaseDownloadTask task = tasks.get(id);
        if (task == null) return;
        task.setTag(holder);
    }


    public void setCourseTag(int id, CoursePackageAdapter.CourseItemHolder holder) {
        BaseDownloadTask task = tasks.get(id);
        if (task == null) return;
        task.setTag(holder);
    }

    public DownloadInfo createTask(String name, String url, int lessonId) {
        // For name "lesson1" the path is MyApplication.downloadPath followed directly by
        // "lesson1.mp4"; no separator is inserted between them.
        String path = MyApplication.downloadPath + name + ".mp4";
        return addTask(name, url, path, lessonId);
    }

    /**
     * 添加一个任务，这里通过Dao来完成
     * @param name
     * @param url
     * @param path
     * @return
     */
    public DownloadInfo addTask(String name, String url, String path, int lessonId) {
        // Returns null when name, url or path is null or empty, before any database work.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path) || TextUtils.isEmpty(name)) {
            return null;
        }

        // The id depends only on url and path. A second request for the same pair therefore
        // returns the cached record, and the name and lessonId passed this time are ignored.
        int id = FileDownloadUtils.generateId(url, path);
        DownloadInfo old = findInfoById(id);

        if (old != null) {
            return old;
        } else {
            // A new record is written to the database and appended to infos so both stay in step.
            DownloadInfo info = dao.insertInfo(name, url, path, lessonId);
            if (info != null) {
                infos.add(info);
            }
            return info;
        }
    }

    /**
     * 放置一个任务，缓存到map<DownloadInfo.id,Task>便于查找和更新
     *
     * @param task
     */
    public void putTask(BaseDownloadTask task) {
        tasks.put(task.getId(), task);
    }

    /**
     * 生成一个保存本地的地址
     *
     * @param url
     * @return
     */
    public String getDefaultSavePath(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return FileDownloadUtils.getDefaultSaveFilePath(url);
    }

    /**
     * 删除数据库中的一条数据
     * @param info
     * @return
     */

    public boolean deleteInfo(DownloadInfo info) {
        // Returns false for null or when the delete throws. The row is removed by url, but
        // infos.remove matches by identity because DownloadInfo does not override equals, so only
        // that exact instance leaves the cache.
        if (info == null) {
            return false;
        } else {
            try {
                dao.deleteInfoByUrl(info.getUrl());
                infos.remove(info);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * 获取Position的任务
     *
     * @param position
     * @return
     */
    public DownloadInfo getInfoAt(int position) {
        if (infos != null) {
            // Throws IndexOutOfBoundsException when position is outside 0 to getInfoCount() - 1.
            return infos.get(position);
        } else {
            return infos.get(position);
        }
    }

    /**
     * 根据url查找数据库中是否存在
     *
     * @param url
     * @return
     */
    public DownloadInfo findInfoByUrl(String url) {
        // Reloads infos from the database first, replacing the cached list and every object in it.
        // Urls are compared after trimming, and a null url argument throws NullPointerException.
        infos = dao.queryAll();
        for (int i = 0; i < infos.size(); i++) {
            if (url.trim().equals(infos.get(i).getUrl().trim())) {
                return infos.get(i);
            }
        }
        return null;
    }

    /**
     * 根据id查找任务列表中是否存在
     *
     * @param id
     * @return
     */
    public DownloadInfo findInfoById(int id) {
        // Searches only the in-memory list, so rows written through DownloadDao directly are not
        // seen until findInfoByUrl reloads it.
        for (DownloadInfo info : infos) {
            if (info.getId() == id) {
                return info;
            }
        }

        return null;
    }

    public long getSoFarBytes(int id) {
        return FileDownloader.getImpl().getSoFar(id);
    }

    public int getStatus2(int id, String path) {
        return FileDownloader.getImpl().getStatus(id, path);
    }

    /**
     * 获取本地存储的直播任务数目
     *
     * @return
     */
    public int getInfoCount() {
        return infos.size();
    }

    /**
     * 获取任务的总字节数
     *
     * @param id
     * @return
     */
    public long getTotalBytes(int id) {
        return FileDownloader.getImpl().getTotal(id);
    }

    /**
     * 是否连接服务了
     *
     * @return
     */
    public boolean isDownloadServiceConnected() {
        return FileDownloader.getImpl().isServiceConnected();
    }

    //绑定服务
    public void bindFragment2(WeakReference<OldLiveFragment2> fragment) {
        // When the service is already connected nothing happens, so the given fragment is not
        // registered and the current listener stays.
        if (!FileDownloader.getImpl().isServiceConnected()) {
            FileDownloader.getImpl().bindService();
            registerFragment2Listener(fragment);
        }
    }


    public void bindFragment1(WeakReference<OldLiveFragment1> fragment) {
        if (!FileDownloader.getImpl().isServiceConnected()) {
            FileDownloader.getImpl().bindService();
            registerFragment1Listener(fragment);
        }
    }

    public void bindActivity(WeakReference<PickLiearningDetailActivity> activity) {
        if (!FileDownloader.getImpl().isServiceConnected()) {
            FileDownloader.getImpl().bindService();
            registerActivityListener(activity);
        }
    }

    /**
     * 释放
     */
    public void release() {
        // Clears only the listener and the cached tasks; database records and infos are kept.
        unregisterConnectListener();
        clearTasks();
    }

    /**
     * 清空
     */
    public void clearTasks() {
        tasks.clear();
    }

    /**
     * 根据Id移除Task
     *
     * @param id
     */
    public void removeTaskById(int id) {
        tasks.remove(id);
    }

    public boolean isWarnStatus(int status) {
        // True only when status equals -3; every other value, including other negatives, gives
        // false.
        return status == -3;
    }
}
