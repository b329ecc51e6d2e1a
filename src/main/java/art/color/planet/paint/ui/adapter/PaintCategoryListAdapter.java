/*
 * Backs a RecyclerView of category titles, paint thumbnails, a request-failure banner and a daily
 * new-picture notice, all held in one mutable list of ListItem whose ItemType ordinal is also the
 * view type. Paint rows have a long-press mode for favoriting: one field holds the selected row's
 * id and another holds the row that must play its exit animation. Rows are redrawn through a
 * payload-only notifyItemChanged, so only their favorite views change. A main-looper Handler
 * message dismisses the selection after a delay, and whenDestory drops pending messages. The
 * adapter also feeds Glide's list preloader, preferring a local thumbnail file over a remote URL.
 */
package art.color.planet.paint.ui.adapter;

import com.calvara.app.locale.DeviceInfo;
import art.color.planet.paint.utils.AppUtils;
import timber.log.Timber;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import art.color.planet.paint.app.BitmapRequestBuilder;
import art.color.planet.paint.app.ImageLoader;
import art.color.planet.paint.app.PaintRequestManager;
import art.color.planet.paint.by.number.game.puzzle.free.R;
import art.color.planet.paint.db.entity.PaintDataEntity;
import art.color.planet.paint.ui.state.FavoriteGuideEvent;
import art.color.planet.paint.config.PaintFileUtils;
import art.color.planet.paint.ui.activity.MainActivity;
import art.color.planet.paint.ui.adapter.viewholder.LibraryPaintItemViewHolder;
import art.color.planet.paint.ui.view.KnifeLightImageView;
import art.color.planet.paint.ui.view.MyLottieAnimationView;
import art.color.planet.paint.utils.ClickThrottle;
import art.color.planet.paint.utils.LiveDataBus;

import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.ViewPreloadSizeProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements PreloadModelProvider so a Glide ListPreloader can ask for one ListItem per position
 * and for the request that loads it.
 */
public class PaintCategoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements ListPreloader.PreloadModelProvider<PaintCategoryListAdapter.ListItem> {

  /**
   * When the constructor gets a non-null list it keeps that reference, so resetShowingList and the
   * insert and remove methods change the caller's list as well.
   */
  private final List<ListItem> listItemList;

  private PaintItemClickListener paintListItemClickListener;
  private ResourceReadyListener resourceReadyListener;
  private DailyNewPictureClickListener dailyNewPictureClickListener;
  private RequestFailClickListener requestFailClickListener;
  // 记录当前（在用户长按事件触发后）被选中（正处于长按选中状态的item）
  private String longClickSelectedItemId;
  // 当前（因用户按别的item导致之前正由长按选中的item）的隐藏长按状态的item
  private String hideLongClickAnimationItemId;
  /**
   * Pixel offsets read from dimension resources; TitleViewHolder uses firstTitleMarginTop only for
   * a title at adapter position 0 and titleMarginTop everywhere else.
   */
  private final int titleMarginTop;
  private final int firstTitleMarginTop;
  /**
   * Runs on the main looper; the callback handles only HANDLERKEY_DISMISSSELECTED, by clearing the
   * long-press selection, and returns false for any other message.
   */
  private final Handler uiHandler;
  /**
   * Delay in milliseconds before an untouched long-press selection is dismissed; each new long
   * press removes the pending message before sending another, so the countdown restarts.
   */
  final int DISMISS_DELAYMILLIS = 3000;
  static final int HANDLERKEY_DISMISSSELECTED = 18;
  /**
   * When this key is among the payloads, onBindViewHolder calls refreshViewHolderWhenFavoriting
   * instead of a full bind, leaving listeners and images as they are.
   */
  static final String PAYLOADKEY_REFRESH_FAVORITEVIEWS_ONLY = "PAYLOADKEY_REFRESH_FAVORITEVIEWS_ONLY";//点击加入、取消收藏后刷新事件
  private final ViewPreloadSizeProvider viewPreloadSizeProvider;
  /**
   * localRequest skips both the disk and the memory cache and is used for thumbnail files on the
   * device; remoteRequest keeps default caching and is used for URLs. Every paint holder and the
   * preloader share both builders.
   */
  private final BitmapRequestBuilder<Drawable> localRequest;
  private final BitmapRequestBuilder<Drawable> remoteRequest;
  /**
   * Static, so every adapter instance shares it; DailyNotifyViewHolder.bind reads it and clears
   * it.
   */
  public static boolean canPlayKnifeLight = true;
  public String channelId;

  /**
   * A null list becomes a new empty list. The fragment supplies the resources for the title
   * margins and the request manager for both Glide builders. A null size provider is allowed;
   * onCreateViewHolder then skips registering views with it.
   */
  public PaintCategoryListAdapter(Fragment fragment,
      @Nullable ViewPreloadSizeProvider viewPreloadSizeProvider,
      @Nullable List<ListItem> listItemList) {
    if (listItemList == null) {
      this.listItemList = new ArrayList<>();
    } else {
      this.listItemList = listItemList;
    }
    this.viewPreloadSizeProvider = viewPreloadSizeProvider;
    this.titleMarginTop = fragment.getResources()
        .getDimensionPixelSize(R.dimen.paint_list_title_margin_top);
    this.firstTitleMarginTop = fragment.getResources()
        .getDimensionPixelSize(R.dimen.paint_list_first_title_margin_top);

    PaintRequestManager glideRequest = ImageLoader.with(fragment);
    localRequest = glideRequest.asDrawable()
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .skipMemoryCache(true);
    remoteRequest = glideRequest.asDrawable();

    uiHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
      @Override
      public boolean handleMessage(@NonNull Message msg) {
        if (msg.what == HANDLERKEY_DISMISSSELECTED) {
          dismissAllLongClickSelected();
          return true;
        }
        return false;
      }
    });
  }

  /**
   * True only when both ids are non-empty and equal, so an empty itemId never matches, even when
   * no row is selected.
   */
  private boolean isItemLongClickSelected(String itemId){
    if(!TextUtils.isEmpty(itemId)
        && !TextUtils.isEmpty(longClickSelectedItemId)
        && !TextUtils.isEmpty(longClickSelectedItemId)
        && longClickSelectedItemId.equals(itemId)){
      return true;
    }

    return false;
  }

  /**
   * Full bind. Non-paint rows delegate to BaseViewHolder.bind with the position. Paint rows are
   * bound and get a new favorite callback and new touch, long-click and click listeners that
   * capture this position's PaintItem. Each setter replaces the previous listener, so a recycled
   * holder never keeps the closures of its old item.
   */
  private void refreshViewHolder(@NonNull RecyclerView.ViewHolder holder, int position){
    ListItem listItem = listItemList.get(position);

    if(listItem.type != ItemType.TYPE_PAINT){
      if(holder instanceof BaseViewHolder){
        ((BaseViewHolder) holder).bind(listItem, position);
      }
      return;
    }

    // A TYPE_PAINT item is expected to hold a PaintItem and to sit in a
    // LibraryPaintItemViewHolder; onCreateViewHolder makes that holder for every view type it does
    // not match earlier, TYPE_PAINT included.
    PaintItem paintWork = (PaintItem) listItem.data;
    String itemId = paintWork.getItemId();
    final LibraryPaintItemViewHolder paintItemViewHolder = (LibraryPaintItemViewHolder) holder;
    paintItemViewHolder.bindViewHolder(listItem, resourceReadyListener);
    //刷新收藏状态
    paintItemViewHolder.refreshFavoriteViewsWhithoutAnimation(isItemLongClickSelected(itemId), paintWork.isFavorite());
    //收藏状态监听器
    paintItemViewHolder.setCtrlFavoriteCallback(new LibraryPaintItemViewHolder.CtrlFavoriteCallback() {
      @Override
      public void onUnfavorite() {
        // Cancels the pending auto-dismiss, so the selection stays open while the listener handles
        // the favorite toggle.
        if(uiHandler.hasMessages(HANDLERKEY_DISMISSSELECTED)){
          uiHandler.removeMessages(HANDLERKEY_DISMISSSELECTED);
        }
        if(paintListItemClickListener!=null){
          paintListItemClickListener.onFavoriteClick(paintWork);
        }
      }

      @Override
      public void onFavoriteEffectEnd(String itemId) {
        // Clears the selection only if this row is still the selected one, then asks for a payload
        // refresh. Because the hide id is cleared too, that refresh ends in
        // refreshFavoriteViewsWhithoutAnimation rather than in the exit animation.
        if(itemId.equals(longClickSelectedItemId)){
          longClickSelectedItemId = null;
          hideLongClickAnimationItemId = null;
        }
        onLongClickSelected(itemId);
      }

      @Override
      public void onLongClickSelected(String itemId) {
        // Posted, so the notification runs after the current callback returns; the position is
        // looked up by id when the runnable runs, because rows may have moved since this bind.
        uiHandler.post(new Runnable() {
          @Override
          public void run() {
            int positionByItemId = getPositionByItemId(itemId);
            notifyItemChanged(positionByItemId, PAYLOADKEY_REFRESH_FAVORITEVIEWS_ONLY);
          }
        });
      }

      @Override
      public boolean canFavorite() {
        // Stops the auto-dismiss timer and lets the listener decide; with no listener set, the
        // answer is false.
        if(uiHandler.hasMessages(HANDLERKEY_DISMISSSELECTED)){
          uiHandler.removeMessages(HANDLERKEY_DISMISSSELECTED);
        }
        boolean result= paintListItemClickListener != null ? paintListItemClickListener.onItemLongClick(paintWork) : false;
        return result;
      }
    });

    final View itemView = holder.itemView;
    // On down, plays the press effect; on up or cancel, reverses it unless this row is the
    // selection. The event is still passed to the view so click and long-click detection keep
    // working. A selected row skips the effect entirely.
    itemView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if(isItemLongClickSelected(paintWork.getItemId())){
          return itemView.onTouchEvent(event);
        }
        if(event.getAction() == event.ACTION_DOWN){
          paintItemViewHolder.getClickEffectView().showClickAnimator(true).start();
        }else if((event.getAction() == event.ACTION_CANCEL
            || event.getAction() == MotionEvent.ACTION_UP)
            && ( TextUtils.isEmpty(longClickSelectedItemId)
            || !longClickSelectedItemId.equals(paintWork.getItemId()))){
          paintItemViewHolder.getClickEffectView().showClickAnimator(false).start();
        }
        return itemView.onTouchEvent(event);
      }
    });
    // Has three outcomes. A press on the selected row closes its favorite controls, unless an
    // animation is still playing or the favorites guide is active. A paint with getFinishPath()
    // above zero only shows a refusal animation. Otherwise this row becomes the selection. Every
    // branch returns true, which consumes the press so no click follows it.
    itemView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        if (!TextUtils.isEmpty(longClickSelectedItemId)
                && longClickSelectedItemId.equals(paintWork.getItemId())) {
          boolean isAnimaing = paintItemViewHolder.isFavoriteEffectAnimationPlaying()|| paintItemViewHolder.isClickFavoriteBtnLottiePlaying();
          if (isAnimaing) {//没播完不能关闭
            return true;
          }
            //指引引导开启期间不能隐藏
          if(MainActivity.isAddFavoritesGuiding){
              return true;
          }
          /**隐藏长按收藏控件**/
          longClickSelectedItemId = null;
          hideLongClickAnimationItemId = null;
          paintItemViewHolder.showLongClickSelectedAnimation(paintWork.getItemId(), false, paintWork.isFavorite(), false);
          return true;
        }
        if(paintWork.getFinishPath() > 0){//如果正在拼图， 提示不能长按收藏
          paintItemViewHolder.showLongClickNoSelectAnimation();
          return true;
        }
        //除了自身点击为缩放效果，其他点击的item会自动缩放退出
        hideLongClickAnimationItemId = longClickSelectedItemId;
        longClickSelectedItemId = paintWork.getItemId();
        paintItemViewHolder.showLongClickSelectedAnimation(paintWork.getItemId(), true, paintWork.isFavorite(), false);
        // Example: with row A selected, a long press on B sets the hide id to A and the selected
        // id to B. B plays its entry animation at once, and A gets a payload refresh, where it
        // matches the hide id and plays its exit. With no prior selection the hide id is null,
        // getPositionByItemId returns -1, and nothing is refreshed.
        int positionByItemId = getPositionByItemId(hideLongClickAnimationItemId);
        if(positionByItemId >= 0
            && !hideLongClickAnimationItemId.equals(longClickSelectedItemId)){
          notifyItemChanged(positionByItemId,PaintCategoryListAdapter.PAYLOADKEY_REFRESH_FAVORITEVIEWS_ONLY);
        }
        //如果正在进行收藏指引，返回信息
        if(MainActivity.isAddFavoritesGuiding){
          FavoriteGuideEvent message = new FavoriteGuideEvent(FavoriteGuideEvent.GuideStep.STEP_02_CHANGE_NOTICE);
          message.setLabel(v.getResources().getString(R.string.gvessel_clickto_favorites));
          // The guide is told to move on, and the method returns before the timer is set, so the
          // selection is not auto-dismissed while the guide runs.
          LiveDataBus.getInstance().getChannel("BUSKEY_FAVORITEGUIDE", FavoriteGuideEvent.class).setValue(message);
          return true;
        }
        //超过三秒自动关闭长按收藏
        if(uiHandler.hasMessages(HANDLERKEY_DISMISSSELECTED)){
          uiHandler.removeMessages(HANDLERKEY_DISMISSSELECTED);
        }
        // Example: long presses at 0 ms and 2000 ms leave a single message, due at 5000 ms.
        uiHandler.sendEmptyMessageDelayed(HANDLERKEY_DISMISSSELECTED,
                DISMISS_DELAYMILLIS);
        return true;
      }
    });
    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Clicks dropped by the throttle, and taps on the row under long-press selection, never
        // reach onItemClick.
        if(!ClickThrottle.allowClick()){
          return;
        }
        if(isItemLongClickSelected(paintWork.getItemId())){
          return;
        }
        if(paintListItemClickListener != null){
          paintListItemClickListener.onItemClick(itemView, paintWork);
        }
      }
    });
  }

  /**
   * Payload-only bind for paint rows. The selected row is left alone so its open controls are not
   * reset. Other rows have any running favorite animations cancelled. The row named by the hide id
   * then plays its exit once, and the id is cleared so a later refresh does not replay it. Every
   * other row is redrawn in the unselected state.
   */
  private void refreshViewHolderWhenFavoriting(RecyclerView.ViewHolder holder, int position){
    ListItem listItem = listItemList.get(position);

    if(listItem.type != ItemType.TYPE_PAINT){
      return;
    }

    PaintItem paintWork = (PaintItem) listItem.data;
    final LibraryPaintItemViewHolder paintItemViewHolder = (LibraryPaintItemViewHolder) holder;
    if(isItemLongClickSelected(paintWork.getItemId())){
      return;
    }
    //没播完就停止
    paintItemViewHolder.cancelClickFavoriteBtnLottie();
    paintItemViewHolder.cancelFavoriteEffectAnimation();

    if(!TextUtils.isEmpty(hideLongClickAnimationItemId)
        && hideLongClickAnimationItemId.equals(paintWork.getItemId())){
      hideLongClickAnimationItemId = null;
      paintItemViewHolder.showLongClickSelectedAnimation(paintWork.getItemId(), false, paintWork.isFavorite(), true);
      return;
    }

    paintItemViewHolder.refreshFavoriteViewsWhithoutAnimation(false, paintWork.isFavorite());
  }

  /**
   * 隐藏所有长按选择效果
   */
  public void dismissAllLongClickSelected(){
    // Moves the selected id into the hide slot so the payload refresh plays the exit on that row.
    // If only the hide id was set, it is overwritten with the empty selected id, the lookup
    // returns -1, and nothing is refreshed.
    if(!TextUtils.isEmpty(hideLongClickAnimationItemId) 
        || !TextUtils.isEmpty(longClickSelectedItemId)) {
      hideLongClickAnimationItemId = longClickSelectedItemId;
      longClickSelectedItemId = null;
      int positionByItemId = getPositionByItemId(hideLongClickAnimationItemId);
      if(positionByItemId >= 0){
        notifyItemChanged(positionByItemId, PaintCategoryListAdapter.PAYLOADKEY_REFRESH_FAVORITEVIEWS_ONLY);
      }
    }
  }

  /**
   * Returns null for an out-of-range position instead of throwing.
   */
  public ListItem getItemByPosition(int position){
    if(position < 0 || position >= listItemList.size())
      return null;
    return listItemList.get(position);
  }

  @Override
  public int getItemCount() {
    return listItemList != null ? listItemList.size() : 0;
  }

  @Override
  public int getItemViewType(int position) {
    // The enum ordinal is the view type, and onCreateViewHolder compares against the same
    // ordinals, so reordering the ItemType constants changes every view type number.
    return listItemList.get(position).getType()
        .ordinal();
  }

  /**
   * 获得某个itemId在adapter的位置
   */
  public int getPositionByItemId(String itemId){
    // Linear scan that returns the first paint row whose PaintItem has this id. It returns -1 for
    // an empty id or when nothing matches; title, banner and notice rows are skipped.
    if(TextUtils.isEmpty(itemId)){
      return -1;
    }
    for (int position = 0; position < listItemList.size(); position++) {
      ListItem listItem = listItemList.get(position);

      if (listItem.type == ItemType.TYPE_PAINT
          && listItem.getData() instanceof PaintItem
          && itemId.equals(((PaintItem)listItem.getData()).getItemId())) {
        return position;
      }
    }
    return -1;
  }

  @NonNull
  @Override
  public List<ListItem> getPreloadItems(int position) {
    // Each position preloads exactly its own item, as a one-element view of the backing list.
    return listItemList.subList(position, position + 1);
  }

  /**
   * 刷新全部数据
   */
  public void notifyAllDataChange(){
    // Both selection ids are reset before the full refresh, since the rows they name may be gone
    // or may have moved.
    longClickSelectedItemId = null;
    hideLongClickAnimationItemId = null;
    notifyDataSetChanged();
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    refreshViewHolder(holder, position);
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Each non-paint layout gets its own holder. A paint row's view is registered with the preload
    // size provider so preloads use its measured size.
    if (viewType == ItemType.TYPE_TITLE.ordinal()) {
      View v = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.layout_item_title, parent, false);
      return new TitleViewHolder(v, titleMarginTop, firstTitleMarginTop);
    }else if(viewType == ItemType.TYPE_REQUEST_FAIL.ordinal()){
      View v = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.layout_item_request_fail, parent, false);
      return new RequestFailViewHolder(v);
    }else if(viewType == ItemType.TYPE_DAILYNOTIFY.ordinal()){
      View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.daily_item_notify, parent, false);
      return new DailyNotifyViewHolder(v);
    }
    View v = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.layout_library_paint_item, parent, false);
    if(viewPreloadSizeProvider != null)
      viewPreloadSizeProvider.setView(v);
    return new LibraryPaintItemViewHolder(v, localRequest, remoteRequest);
  }

  @Nullable
  @Override
  public RequestBuilder<?> getPreloadRequestBuilder(@NonNull ListItem item) {
    BitmapRequestBuilder<Drawable> drawableRequest = null;
    // Only paint rows produce a request. A local thumbnail file wins over the remote URL; a paint
    // with neither returns null.
    if (item.getType() == ItemType.TYPE_PAINT) {
      PaintItem paintWork = (PaintItem) item.getData();
      Timber.d("preload thumbFile itemId: %s", paintWork.getItemId());
      /**
       * 首先判断是否已经下载到本地，如果已经下载缩略图到本地，则加载本地，否则加载网络url
       */
      File thumb = PaintFileUtils.getThumbnailFile(paintWork.getItemId());
      if(thumb.exists()){
        drawableRequest = localRequest.loadFile(thumb);
      }else if(!TextUtils.isEmpty(paintWork.getThumbUrl())){
        String showThumbUrl = AppUtils.withWidthParam(paintWork.getThumbUrl());
        drawableRequest = remoteRequest.load(showThumbUrl);
      }

      if(drawableRequest != null){
        // Both callbacks return false, which leaves Glide's normal handling in place: the failure
        // or the resource still reaches the target.
        drawableRequest.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                boolean isFirstResource) {
                return false;
            }

          @Override public boolean onResourceReady(Drawable resource, Object model,
              Target<Drawable> target, DataSource dataSource,
              boolean isFirstResource) {
            return false;
          }
        });
      }

    }
    return drawableRequest;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position,
      @NonNull List payloads) {
    // Empty payloads mean a full bind. A non-empty list without the favorite key binds nothing at
    // all.
    if(payloads.isEmpty()){
      refreshViewHolder(holder, position);
    }else {
      if(payloads.contains(PAYLOADKEY_REFRESH_FAVORITEVIEWS_ONLY)){
        refreshViewHolderWhenFavoriting(holder, position);
      }
    }
  }

  /**
   * Updates each paint row whose id is a key of the map. The PaintItem is changed in place from
   * its entity, and the row is replaced by a new ListItem with the same item and date. Only that
   * row is then notified. Other rows, and any map key with no matching row, are left untouched; an
   * empty map returns at once.
   */
  public void refreshPartialList(@NonNull Map<String, PaintDataEntity> paintDataEntityMaps){
    if(paintDataEntityMaps.isEmpty()){
      return;
    }
    for(int position = 0; position< listItemList.size(); position++){
      if(listItemList.get(position).getType() == ItemType.TYPE_PAINT){
        //用数据库中的数据替换
        ListItem listItem = listItemList.get(position);
        PaintItem item = (PaintItem) listItem.getData();
        if (!paintDataEntityMaps.containsKey(item.getItemId()))
          continue;
        item.updateFromEntity(paintDataEntityMaps.get(item.getItemId()));
        if (!TextUtils.isEmpty(listItem.getDate())) {
          listItemList.set(position, new ListItem(ItemType.TYPE_PAINT, item, listItem.getDate()));
        } else {
          listItemList.set(position, new ListItem(ItemType.TYPE_PAINT, item));
        }
        notifyItemChanged(position);
      }
    }
  }

  public void resetShowingList(@NonNull List<ListItem> listItems){
    // Clears and refills the backing list in place, then resets the selection and redraws every
    // row.
    listItemList.clear();
    if(!listItems.isEmpty())
      listItemList.addAll(listItems);
    notifyAllDataChange();
  }

  public void setPaintListItemClickListener(PaintItemClickListener paintListItemClickListener) {
    this.paintListItemClickListener = paintListItemClickListener;
  }

  public void setResourceReadyListener(
      ResourceReadyListener resourceReadyListener) {
    this.resourceReadyListener = resourceReadyListener;
  }

  public void setDailyNewPictureClickListener(DailyNewPictureClickListener dailyNewPictureClickListener) {
    this.dailyNewPictureClickListener = dailyNewPictureClickListener;
  }

  public void setRequestFailClickListener(RequestFailClickListener requestFailClickListener) {
    this.requestFailClickListener = requestFailClickListener;
  }

  /**
   * A positive count updates the existing notice row or inserts a new one; zero or a negative
   * count removes it. An empty list returns at once. Example: with the request-fail banner at 0
   * and no notice yet, nums = 5 inserts the notice at position 1 with data 5.
   */
  public void showDailyNewPictureItem(int nums){
    if(listItemList.isEmpty()){
      return;
    }
    int dailyNoticePosition = -1;
    for(int i=0; i<listItemList.size(); i++){
      if(ItemType.TYPE_DAILYNOTIFY.equals(listItemList.get(i).getType())){
        dailyNoticePosition = i;
        break;
      }
    }
    if(nums > 0){
      if(dailyNoticePosition >= 0){
        listItemList.get(dailyNoticePosition).setData(nums);
        notifyItemChanged(dailyNoticePosition);
      }else{
        int insertPos = 0;//在请求错误位置下面
        if(ItemType.TYPE_REQUEST_FAIL.equals(listItemList.get(0).getType())){
          insertPos = 1;
        }
        listItemList.add(insertPos, new ListItem(ItemType.TYPE_DAILYNOTIFY, nums));
        notifyItemInserted(insertPos);
      }
    }else{
      if(dailyNoticePosition >= 0){
        listItemList.remove(dailyNoticePosition);
        notifyItemRemoved(dailyNoticePosition);
      }
    }
  }

  /**
   * 显示或隐藏网络错误提示
   */
  public void showOrHiddenNetUnstableItem(boolean isShow){
    // The banner only ever lives at position 0. Showing inserts it unless one is already first,
    // and hiding removes position 0 only when it is the banner. An empty list is left unchanged.
    if(listItemList.isEmpty()){
      return ;
    }
    if(isShow){
      if(!ItemType.TYPE_REQUEST_FAIL.equals(listItemList.get(0).getType())){
        listItemList.add(0, new ListItem(ItemType.TYPE_REQUEST_FAIL, null));
        notifyItemInserted(0);
      }
    }else{
      if(ItemType.TYPE_REQUEST_FAIL.equals(listItemList.get(0).getType())){
        listItemList.remove(0);
        notifyItemRemoved(0);
      }
    }
  }

  /**
   * Removes every pending message and posted runnable on uiHandler, including the delayed dismiss
   * and any queued payload refreshes, so none of them run after this call.
   */
  public void whenDestory(){
    if(uiHandler != null){
      uiHandler.removeCallbacksAndMessages(null);
    }
  }

  /**
   * Base for the non-paint holders; refreshViewHolder calls bind only on this type, and the
   * default bind does nothing.
   */
  static class BaseViewHolder extends RecyclerView.ViewHolder{
    public BaseViewHolder(@NonNull View itemView) {
      super(itemView);
    }

    void bind(ListItem listItem, int position){

    }
  }

  public static class TitleViewHolder extends BaseViewHolder {
    private final AppCompatTextView tvTitle;
    private final int titleMarginTop;
    private final int firstTitleMarginTop;

    public TitleViewHolder(@NonNull View itemView, int titleMarginTop, int firstTitleMarginTop) {
      super(itemView);
      tvTitle = itemView.findViewById(R.id.tv_title);
      this.titleMarginTop = titleMarginTop;
      this.firstTitleMarginTop = firstTitleMarginTop;
    }

    @Override
    void bind(ListItem listItem, int position) {
      // The margin is set on every bind because a recycled title holder can move between position
      // 0 and later positions.
      if(position == 0){
        ((ConstraintLayout.LayoutParams) tvTitle.getLayoutParams()).topMargin = firstTitleMarginTop;
      }else{
        ((ConstraintLayout.LayoutParams) tvTitle.getLayoutParams()).topMargin = titleMarginTop;
      }

      // Alpha is reset to fully opaque so a recycled view does not keep an earlier faded value.
      itemView.setAlpha(1.0f);

      // Any item other than a TYPE_TITLE holding a String keeps the margin and alpha set above but
      // leaves the old text and tag in place.
      if(listItem == null || listItem.getType() != ItemType.TYPE_TITLE || !(listItem.getData() instanceof String))
        return;
      if (listItem.getData() != null&& listItem.getData() instanceof String){
              tvTitle.setTag(listItem.getData());
          }

      String categoryName = (String) listItem.getData();
      tvTitle.setText(categoryName);
    }
  }

  /**
   * Inner class, so its click listener, set once in the constructor, reads the adapter's
   * requestFailClickListener at click time; a listener set later still gets the clicks.
   */
  class RequestFailViewHolder extends BaseViewHolder{

    public RequestFailViewHolder(View itemView) {
      super(itemView);
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if(requestFailClickListener != null){
            requestFailClickListener.onClick();
          }
        }
      });
    }
  }

  class DailyNotifyViewHolder extends BaseViewHolder{

    private final TextView contentText;
    private final MyLottieAnimationView lottieView;
    private final KnifeLightImageView knifeLightView;

    public DailyNotifyViewHolder(View itemView) {
      super(itemView);
      contentText = itemView.findViewById(R.id.notify_content_tv);
      lottieView = itemView.findViewById(R.id.ltv_daily_new_notice);
      knifeLightView = itemView.findViewById(R.id.daily_knife_light);
      knifeLightView.setLightWidth(AppUtils.dpToPx(50));
      knifeLightView.setSlopeRadius(30);
    }

    /**
     * Over 600 ms the light fades in during the first third, stays fully visible until five
     * sixths, then fades out. Example: at fraction 0.25 alpha is 0.75, at 0.5 it is 1, and at 0.9
     * it is (1 - 0.9) / (1/6) = 0.6.
     */
    private void startAlphaAnimation() {
      ValueAnimator animator = ValueAnimator.ofFloat(0, 1f);
      animator.setDuration(600);
      animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        float alpha = 0f;
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
          float f = animation.getAnimatedFraction();
          if (f <= 1f / 3f) {
            alpha = f / (1f / 3f);
          } else if (f >= 5f / 6f) {
            alpha = (1f - f) / (1f / 6f);
          } else {
            alpha = 1f;
          }
          knifeLightView.setAlpha(alpha);
        }
      });
      animator.start();
    }

    @Override
    void bind(ListItem listItem, int position) {
      // Data that is not an Integer leaves the previous text in place.
      if(listItem.getData() instanceof Integer){
        contentText.setText(AppUtils.formatTemplate(itemView.getContext().getString(
            R.string.gvessel_daily_notify_new_picture_numbers), listItem.getData()));
      }
      // Only a bind that finds the static flag true plays the Lottie animation; when that
      // animation ends, the knife light sweeps and fades. Every other bind jumps straight to the
      // animation's final frame.
      if(canPlayKnifeLight){
        canPlayKnifeLight = false;
        lottieView.playAnimation();
        lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
          @Override public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            knifeLightView.playKnifeLightAnimation(0 );
            startAlphaAnimation();
          }
        });
      }else {
        lottieView.setProgress(1f);
      }
      // The listener is read at click time, so it may be set after the row is bound.
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if(dailyNewPictureClickListener != null){
            dailyNewPictureClickListener.onClick();
          }
        }
      });
    }
  }
  /**
   * onItemLongClick's return value is passed back as canFavorite's result, and onFavoriteClick is
   * called from onUnfavorite.
   */
  public interface PaintItemClickListener{
    void onItemClick(View itemView, PaintItem paintWork);
    boolean onItemLongClick(PaintItem paintWork);
    void onFavoriteClick(PaintItem paintWork);
  }

  /**
   * Passed to every paint holder in bindViewHolder.
   */
  public interface ResourceReadyListener{
    void onResourceReady(View targetView, int position);
  }

  public interface DailyNewPictureClickListener{
    void onClick();
  }

  public interface RequestFailClickListener{
    void onClick();
  }

  /**
   * data depends on type: String for titles, PaintItem for paints, Integer for the daily
   * notice, and null for the request-fail banner.
   */
  public static class ListItem {

        private ItemType type;
        private Object data;
        /**
         * Set only by the three-argument constructor; refreshPartialList carries it over when it
         * rebuilds a paint row.
         */
        private String date;

        public ListItem(ItemType type, Object data) {
            this.type = type;
            this.data = data;
        }

        public ListItem(ItemType type, Object data, String titrtDate) {
            this.type = type;
            this.data = data;
            this.date = titrtDate;
        }

        public Object getData() {
            return data;
        }

        public String getDate() {
            return date;
        }

        /**
         * Changes the item in place; showDailyNewPictureItem uses it to update the notice count
         * without replacing the row.
         */
        public void setData(Object data) {
            this.data = data;
        }

        public ItemType getType() {
            return type;
        }

        @Override
        public String toString() {
            return "ListItem{" +
                    "type=" + type +
                    ", data=" + data +
                    ", date='" + date + '\'' +
                    '}';
        }
    }

  public enum ItemType {
    TYPE_TITLE, TYPE_PAINT, TYPE_REQUEST_FAIL, TYPE_DAILYNOTIFY
  }

  /**
   * RecyclerView的分割控制
   */
  public static class CategoryItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * One pixel value used for both side insets and as the unit for the bottom gap.
     */
    private final int theLong;

    public CategoryItemDecoration(int theLong) {
      this.theLong = theLong;
    }

    @Override public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
        @NonNull RecyclerView.State state) {
      outRect.top = 0;
      outRect.left = theLong;
      outRect.right = theLong;

      // Example with theLong = 10: the last item gets a bottom inset of 40 on a tablet and 80
      // otherwise, and other items get 5 on a tablet and 0 otherwise. A view with no adapter
      // position gives -1, which never equals len - 1 when len is above zero.
      int pos = parent.getChildAdapterPosition(view);
      int len = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
      if (len > 0 && pos == len - 1) {
        outRect.bottom = DeviceInfo.isTablet(view.getContext())?theLong * 4:theLong * 8;
      } else {
        outRect.bottom = DeviceInfo.isTablet(view.getContext())?theLong / 2:0;
      }
    }
  }

}
