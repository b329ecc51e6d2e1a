/*
 * Measures and frees disk space used by paintings that the repository reports as completed with an
 * image. Each painting id maps to its own folder through PaintFileUtils; queryMemory adds up the
 * sizes of those folders, while clearMemory deletes them and then the shared cache folder. Both
 * methods do their file work on the disk executor and then call their callback on the main thread.
 */
package art.color.planet.paint.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import art.color.planet.paint.app.OilApplication;
import art.color.planet.paint.config.PaintFileUtils;
import art.color.planet.paint.db.entity.PaintDataEntity;
import art.color.planet.paint.repository.DataRepository;

import java.io.File;
import java.util.List;

public class SettingViewModel extends BaseViewModel {
    public SettingViewModel(@NonNull Application application, DataRepository repository) {
        super(application, repository);
    }

    /**
     * Deletes depth first, children before their parent, because File.delete fails on a folder
     * that is not empty; a failed delete is ignored.
     */
    private void deleteFile(File file) {
        if (file == null) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles can return null for an unreadable folder, in which case the loop is skipped.
            if (files != null) {
                for (File ff : files) {
                    deleteFile(ff);
                }
            }
        }
        file.delete();
    }

    public void queryMemory(final SizeCallback sizeCallback) {
        OilApplication.getExecutors().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                long size = 0L;
                // The total covers only the per-painting folders, not the cache folder that
                // clearMemory also removes.
                final List<PaintDataEntity> list = queryPaintDataEntityForCompletedAndImage();
                for (PaintDataEntity entity : list) {
                    File file = PaintFileUtils.getPaintSubDir(entity.getItemId());
                    long fileSize = queryFileSize(file);
                    size += fileSize;
                }
                // The running total is copied into a final local because the anonymous Runnable
                // below can only capture variables that are effectively final.
                final long theSize = size;
                OilApplication.getExecutors().getMainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback is allowed; the work still runs and the result is simply
                        // dropped.
                        if (sizeCallback != null) {
                            sizeCallback.onSizeComputed(theSize);
                        }
                    }
                });
            }
        });
    }


    public void clearMemory(final CompleteCallback completeCallback) {
        OilApplication.getExecutors().getDiskIO().execute(new Runnable() {
            @Override
            public void run() {
                // A folder that fails to delete does not stop the loop, and the callback still
                // runs.
                final List<PaintDataEntity> list = queryPaintDataEntityForCompletedAndImage();
                for (PaintDataEntity entity : list) {
                    File file = PaintFileUtils.getPaintSubDir(entity.getItemId());
                    deleteFile(file);
                }
                File cacheFolder = PaintFileUtils.getCacheFolder();
                deleteFile(cacheFolder);
                OilApplication.getExecutors().getMainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (completeCallback != null) {
                            completeCallback.onComplete();
                        }
                    }
                });
            }
        });
    }

    /**
     * Example: a folder holding files of 100 and 200 bytes and a subfolder with one 50-byte file
     * gives 350. A path that does not exist is not a file and listFiles returns null for it, so it
     * counts as 0.
     */
    private long queryFileSize(File file) {
        if (file == null) {
            return 0L;
        }
        if (file.isFile()) {
            return file.length();
        }
        File[] files = file.listFiles();
        if (files == null) {
            return 0L;
        }
        long size = 0L;
        for (File ff : files) {
            long fileSize = queryFileSize(ff);
            size += fileSize;
        }
        return size;
    }

    private List<PaintDataEntity> queryPaintDataEntityForCompletedAndImage() {
        return mDataRepository.queryPaintDataEntityForCompletedAndImage();
    }

    /**
     * onSizeComputed receives the total in bytes, on the main thread.
     */
    public interface SizeCallback {
        void onSizeComputed(long size);
    }

    /**
     * Called on the main thread once all deletions have been attempted.
     */
    public interface CompleteCallback {
        void onComplete();
    }

}
