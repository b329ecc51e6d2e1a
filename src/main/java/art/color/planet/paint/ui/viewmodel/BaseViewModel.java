/*
 * Base for the app's view models: holds the DataRepository and exposes the database DAOs through
 * it. A nested Factory builds each listed view model subclass, passing the application and the
 * repository taken from the OilApplication instance.
 */
package art.color.planet.paint.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import art.color.planet.paint.app.OilApplication;
import art.color.planet.paint.db.dao.ChannelDataDao;
import art.color.planet.paint.db.dao.DailyListDataDao;
import art.color.planet.paint.db.dao.PaintDataDao;
import art.color.planet.paint.db.dao.PaintListDataDao;
import art.color.planet.paint.repository.DataRepository;
import art.color.planet.paint.ui.daily.DailyViewModel;

public class BaseViewModel extends AndroidViewModel
{
    /**
     * Shared with subclasses and with LocalDataLoader, which reads it from the same package.
     */
    protected DataRepository mDataRepository;

    public BaseViewModel(@NonNull Application application, DataRepository repository) {
        super(application);
        mDataRepository = repository;
    }

    /**
     * Each getter asks the repository for its database on every call; nothing is cached here.
     */
    protected ChannelDataDao getChannelDataDao() {
        return mDataRepository.getDatabase().channelDataDao();
    }

    protected DailyListDataDao getDailyListDao() {
        return mDataRepository.getDatabase().dailyListDataDao();
    }

    protected PaintDataDao getPaintDataDao() {
        return mDataRepository.getDatabase().paintDataDao();
    }

    protected PaintListDataDao getPaintListDataDao() {
        return mDataRepository.getDatabase().paintListDataDao();
    }

    /**
     * Builds view models that need constructor arguments, which a plain NewInstanceFactory cannot
     * supply.
     */
    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        private final DataRepository mRepository;
        private final Application mApplication;

        public Factory(Application app) {
            mApplication = app;
            // The cast requires the Application to be an OilApplication; any other Application
            // throws ClassCastException here.
            mRepository = ((OilApplication)app).getAppRepository();
        }

        @Override
        @NonNull
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Matching uses exact class equality, so a subclass of a listed model does not match
            // its parent's branch.
            if (modelClass == PaintChannelListViewModel.class) {
                //noinspection unchecked
                return (T) new PaintChannelListViewModel(mApplication, mRepository);
            }
            if (modelClass == PaintChannelViewModel.class) {
                //noinspection unchecked
                return (T) new PaintChannelViewModel(mApplication, mRepository);
            }
            if (modelClass == PaintViewModel.class) {
                //noinspection unchecked
                return (T) new PaintViewModel(mApplication, mRepository);
            }
            if (modelClass == PaintFinishViewModel.class) {
                //noinspection unchecked
                return (T) new PaintFinishViewModel(mApplication, mRepository);
            }
            if (modelClass == PreviewViewModel.class) {
                //noinspection unchecked
                return (T) new PreviewViewModel(mApplication, mRepository);
            }
            if (modelClass == SettingViewModel.class) {
                //noinspection unchecked
                return (T) new SettingViewModel(mApplication, mRepository);
            }
            if (modelClass == PaintCompleteViewModel.class) {
                //noinspection unchecked
                return (T) new PaintCompleteViewModel(mApplication, mRepository);
            }
            if (modelClass == MyFavoritesViewModel.class) {
                //noinspection unchecked
                return (T) new MyFavoritesViewModel(mApplication, mRepository);
            }
            if (MainViewModel.class == modelClass) {
                //noinspection unchecked
                return (T) new MainViewModel(mApplication, mRepository);
            }
            if (ForYouViewModel.class == modelClass) {
                //noinspection unchecked
                return (T) new ForYouViewModel(mApplication, mRepository);
            }
            if (DailyViewModel.class == modelClass) {
                //noinspection unchecked
                return (T) new DailyViewModel(mApplication, mRepository);
            }
            // Any class not listed above yields null.
            return null;
        }
    }
}
