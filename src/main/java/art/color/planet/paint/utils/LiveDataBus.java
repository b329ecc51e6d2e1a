/*
 * Keeps a process-wide registry of named LiveData channels that serves as an event bus. getChannel
 * creates a channel on the first request for a name and returns that same instance on later
 * requests. Each channel's observe registers the observer normally, then edits LiveData internals
 * by reflection so the new observer only gets values set after it subscribed.
 */
package art.color.planet.paint.utils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 事件总线
 */
public class LiveDataBus {
    // 按事件名存储通道
    private final Map<String, MutableLiveData<?>> channels;

    private static class SingletonHolder {
        /**
         * The holder class is loaded on the first getInstance call, which creates the single
         * instance lazily.
         */
        private static final LiveDataBus INSTANCE = new LiveDataBus();
    }

    public static LiveDataBus getInstance() {
        return SingletonHolder.INSTANCE;
    }

    // 确保创建一个通道，并指定数据类型
    @SuppressWarnings("unchecked")
    public <T> BusMutiableLiveData<T> getChannel(@NonNull String eventName, @NonNull Class<T> clz) {
        // clz only fixes T. A channel created earlier under the same name is returned cast to the
        // requested type.
        if (!channels.containsKey(eventName)) {
            channels.put(eventName, new BusMutiableLiveData<T>());
        }
        return (BusMutiableLiveData<T>) channels.get(eventName);
    }


    private LiveDataBus() {
        // 不允许多实例
        if (SingletonHolder.INSTANCE != null) {
            // INSTANCE is still null while the holder is creating it, so only a second
            // construction, for example through reflection, reaches this throw.
            throw new RuntimeException("不允许创建多个实例");
        }
        // 初始化通道映射表
        channels = new HashMap<>();
    }




    public static class BusMutiableLiveData<T> extends MutableLiveData<T> {


        /**
         * Copies LiveData's mVersion into the observer wrapper's mLastVersion, so dispatch treats
         * the current value as already delivered. A reflection failure is only printed, and the
         * observer then gets the stored value as plain LiveData would deliver it.
         */
        @SuppressWarnings("unchecked")
        private void hook(Observer<? super T> observer) {
            try {
                // 获取LiveData#mObservers字段
                Field mObservers = LiveData.class.getDeclaredField("mObservers");
                mObservers.setAccessible(true);
                //获得mObservers对象实例
                Object objectMObservers = mObservers.get(this);
                // 获取类SafeIterableMap下的get方法
                Method get = objectMObservers.getClass().getDeclaredMethod("get", Object.class);
                get.setAccessible(true);
                // 执行get方法，得到ObserverWrapper的Entry
                Object oEntry = get.invoke(objectMObservers, observer);
                Object observerWraper = null;
                if (oEntry != null && oEntry instanceof Map.Entry) {
                    // 得到ObserverWrapper
                    observerWraper = ((Map.Entry<?, ?>) oEntry).getValue();
                }
                if (observerWraper == null) {
                    throw new NullPointerException("observerWraper is null!");
                }
                // 获取到ObserverWrapper的类的对象
                Class<?> supperClass = observerWraper.getClass().getSuperclass();
                //获取mLastVersion属性，并修改其权限
                Field mLastVersionFiled = supperClass.getDeclaredField("mLastVersion");
                mLastVersionFiled.setAccessible(true);
                //将LiveData的mVersion赋值给observerWraper的mLastVersion
                Field mVersionFiled = LiveData.class.getDeclaredField("mVersion");
                mVersionFiled.setAccessible(true);
                Object mVersionV = mVersionFiled.get(this);
                mLastVersionFiled.set(observerWraper, mVersionV);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
            // An owner that is already started activates the observer inside super.observe, so
            // dispatch is held off until hook has aligned the versions.
            Field dispatching = null;
            try {
                Field field = LiveData.class.getDeclaredField("mDispatchingValue");
                field.setAccessible(true);
                // The flag is set only if it was clear, and only this call clears it again, so a
                // dispatch already in progress keeps its own flag.
                if (!field.getBoolean(this)) {
                    field.setBoolean(this, true);
                    dispatching = field;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                super.observe(owner, observer);
            } finally {
                if (dispatching != null) {
                    try {
                        dispatching.setBoolean(this, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // hook must run after super.observe, because the wrapper it edits is created there.
            hook(observer);
        }
    }
}
