/*
 * Sorts saved paint records so the most recently updated come first, then splits them into three
 * LiveData lists for the all, in-progress and finished views. refreshMyArtShowingData is the one
 * entry point: each call rebuilds and publishes all three lists, and the getters only expose them.
 */
package art.color.planet.paint.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import art.color.planet.paint.db.entity.PaintDataEntity;
import art.color.planet.paint.ui.adapter.PaintCategoryListAdapter;
import art.color.planet.paint.ui.adapter.PaintItem;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyArtViewModel extends AndroidViewModel {
    private final MutableLiveData<List<PaintCategoryListAdapter.ListItem>> refreshLiveDataALL = new MutableLiveData<>();
    private final MutableLiveData<List<PaintCategoryListAdapter.ListItem>> refreshLiveDataINPROGRESS = new MutableLiveData<>();
    private final MutableLiveData<List<PaintCategoryListAdapter.ListItem>> refreshLiveDataFINISHED = new MutableLiveData<>();

    public enum ProgressFilter {
        ALL, INPROGRESS, FINISHED
    }

    public MyArtViewModel(@NonNull Application application) {
        super(application);
    }


    /**
     * Sorts the caller's list in place before splitting it.
     */
    public void refreshMyArtShowingData(@NonNull List<PaintDataEntity> dataList) {
        // An empty input publishes one shared empty list to all three views.
        if (dataList.isEmpty()) {
            List<PaintCategoryListAdapter.ListItem> showingItemList = new ArrayList<>();
            refreshLiveDataALL.setValue(showingItemList);
            refreshLiveDataINPROGRESS.setValue(showingItemList);
            refreshLiveDataFINISHED.setValue(showingItemList);
            return;
        }
        try {
            // Descending update time: times 5, 9 and 7 become 9, 7, 5. If sorting throws, the
            // exception is recorded and the lists are built in the incoming order.
            Collections.sort(dataList, new Comparator<PaintDataEntity>() {
                @Override
                public int compare(PaintDataEntity o1, PaintDataEntity o2) {
                    // 最新修改的在顶部
                    return Long.compare(o2.getUpdateTime(), o1.getUpdateTime());
                }
            });
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        List<PaintCategoryListAdapter.ListItem> mainPageItemListALL = new ArrayList<>();
        List<PaintCategoryListAdapter.ListItem> mainPageItemListINPROGRESS = new ArrayList<>();
        List<PaintCategoryListAdapter.ListItem> mainPageItemListFINISHED = new ArrayList<>();
        // An entity can land in several lists, each time with its own PaintItem. An entity
        // with no fill and no favorite appears only if finished.
        for (PaintDataEntity entity : dataList) {
            // Each view that accepts the entity gets its own PaintItem, so the views never share
            // item objects.
            if(isSuitableToALL(entity)){
                mainPageItemListALL.add(new PaintCategoryListAdapter.ListItem(PaintCategoryListAdapter.ItemType.TYPE_PAINT, transToWorkItem(entity)));
            }
            if(isSuitableToINPROGRESS(entity)){
                mainPageItemListINPROGRESS.add(new PaintCategoryListAdapter.ListItem(PaintCategoryListAdapter.ItemType.TYPE_PAINT, transToWorkItem(entity)));
            }
            if(isSuitableToFINISHED(entity)){
                mainPageItemListFINISHED.add(new PaintCategoryListAdapter.ListItem(PaintCategoryListAdapter.ItemType.TYPE_PAINT, transToWorkItem(entity)));
            }
        }
        refreshLiveDataALL.setValue(mainPageItemListALL);
        refreshLiveDataINPROGRESS.setValue(mainPageItemListINPROGRESS);
        refreshLiveDataFINISHED.setValue(mainPageItemListFINISHED);
    }

    /**
     * Admits entities with at least one filled path or a favorite time.
     */
    private boolean isSuitableToALL(PaintDataEntity entity) {
        if(entity == null){
            return false;
        }
        return (entity.getFinishPath() > 0 || entity.getFavoriteTime() > 0);
    }

    /**
     * Started but not finished; finished entities go to the finished view only.
     */
    private boolean isSuitableToINPROGRESS(PaintDataEntity entity) {
        if(entity == null){
            return false;
        }
        return (!entity.isFinished() && entity.getFinishPath() > 0);
    }

    private boolean isSuitableToFINISHED(PaintDataEntity entity) {

        if(entity == null){
            return false;
        }
        return entity.isFinished() ;
    }

    /**
     * Each call makes a new item and tags it with the "my_art" source.
     */
    private PaintItem transToWorkItem(@NonNull PaintDataEntity entity) {
        PaintItem item = new PaintItem(entity);
        item.setSource("my_art");
        return item;
    }

    @NonNull
    public LiveData<List<PaintCategoryListAdapter.ListItem>> getRefreshLiveDataALL() {
        return refreshLiveDataALL;
    }

    @NonNull
    public LiveData<List<PaintCategoryListAdapter.ListItem>> getRefreshLiveDataINPROGRESS() {
        return refreshLiveDataINPROGRESS;
    }

    @NonNull
    public LiveData<List<PaintCategoryListAdapter.ListItem>> getRefreshLiveDataFINISHED() {
        return refreshLiveDataFINISHED;
    }

}
