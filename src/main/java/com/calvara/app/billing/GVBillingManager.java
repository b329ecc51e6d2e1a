/*
 * Runs billing through one BillingClient. A process lifecycle observer builds and connects the
 * client, and each successful connection or return to the foreground reloads sku details and owned
 * purchases; launchBillingFlow keeps a listener per sku that onPurchasesUpdated answers, while
 * purchases with no waiting flow are acknowledged first. handlePurchase accepts a still-valid
 * cached entity or else asks ReceiptVerifier and stores its answer. PurchaseCache backs a
 * sku-keyed map with the Room database, writes on its own thread and calls back on the main
 * thread. init must run first, since it sets the application, config and cache the rest reads.
 */
package com.calvara.app.billing;

import timber.log.Timber;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.calvara.app.locale.DeviceInfo;
import com.calvara.app.locale.ServerTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class GVBillingManager {

	/**
	 * Double-checked singleton; the volatile instance field makes the unlocked first read see a
	 * fully built object.
	 */
	static GVBillingManager getInstance() {
		if (instance == null) {
			synchronized (GVBillingManager.class) {
				if (instance == null) {
					instance = new GVBillingManager();
				}
			}
		}
		return instance;
	}

	void consumePurchase(@NonNull final Purchase purchase, @Nullable final OnConsumeFinishListener listener) {
		// Returns without calling the listener until the lifecycle observer has built the client.
		if (billingClient == null) return;
		ConsumeParams.Builder consumeParams = ConsumeParams.newBuilder();
		consumeParams.setPurchaseToken(purchase.getPurchaseToken());
		ConsumeParams consumeParam = consumeParams.build();
		billingClient.consumeAsync(consumeParam, new ConsumeResponseListener() {
			@Override
			public void onConsumeResponse(@NonNull final BillingResult billingResult, @NonNull String purchaseToken) {
				Timber.d("consumeAsync: response %s %s ",
						billingResult.getResponseCode(), billingResult.getDebugMessage());
				// 0 is the BillingClient OK code. Only then is the local record dropped, and the
				// listener is told after the removal has run on the cache thread and been posted
				// back to main.
				if (billingResult.getResponseCode() == 0) {
					purchaseCache.removePurchases(purchase, new FinishListener() {
						@Override
						public void onFinish() {
							if (listener != null) {
								listener.onFinish(true, billingResult);
							}
						}
					});
				} else {
					if (listener != null) {
						listener.onFinish(false, billingResult);
					}
				}
			}
		});
	}

	void acknowledgePurchase(final Purchase purchase, final OnAcknowledgeFinishListener listener) {
		// Unlike consumePurchase, a missing purchase or client reports failure to the listener
		// with a null result.
		if (purchase == null || billingClient == null) {
			if (listener != null) {
				listener.onFinish(false, null);
			}
			return;
		}

		AcknowledgePurchaseParams.Builder ackParamsBuilder = AcknowledgePurchaseParams.newBuilder();
		ackParamsBuilder.setPurchaseToken(purchase.getPurchaseToken());
		final AcknowledgePurchaseParams ackParams = ackParamsBuilder.build();
		billingClient.acknowledgePurchase(ackParams, new AcknowledgePurchaseResponseListener() {
			@Override
			public void onAcknowledgePurchaseResponse(@NonNull final BillingResult ackBillingResult) {
				Timber.d("acknowledgePurchase: response %s %s",
						ackBillingResult.getResponseCode(), ackBillingResult.getDebugMessage());
				if (ackBillingResult.getResponseCode() == 0) {
					// On success the entity is marked acknowledged and saved before the listener
					// hears true, so a later cache read sees the flag.
					purchaseCache.acknowledgeEntity(purchase, new AcknowledgeCallback() {
						@Override
						public void onPurchaseAcknowledged(PurchaseEntity entity) {
							if (listener != null) {
								listener.onFinish(true, ackBillingResult);
							}
						}
					});
				} else {
					if (listener != null) {
						listener.onFinish(false, ackBillingResult);
					}
				}
			}
		});
	}

	public void setInAppListener(OnQueryPurchaseFinishListener inAppListener) {
		this.inAppListener = inAppListener;
	}

	public void setSubsListener(OnQueryPurchaseFinishListener subsListener) {
		this.subsListener = subsListener;
	}

	void handlePurchase(final Purchase purchase, final boolean toConsume, final OnBillingFinishListener listener) {
		// Only the first sku of the purchase picks the cached entity and the product type; a sku
		// listed among the subscription ids counts as a subscription.
		final String sku = purchase.getSkus().get(0);

		final boolean subscription = productIds.getSUBSSkuList().contains(sku);
		final PurchaseEntity entity = purchaseCache.getEntity(sku);
		// When not consuming, a valid cached entity that already holds server info skips the
		// server. A subscription passes only while expiryTimeMillis is after server time and
		// paymentState is 1 or 2; any other product passes unless purchaseState is 2. Anything
		// else, such as a subscription whose expiry has passed, falls through to a fresh server
		// check.
		if (!toConsume && entity != null && entity.getProducts() != null && entity.isValid() ) {
			Products info = entity.getProducts();
			if (subscription) {
				if (info.expiryTimeMillis > ServerTime.getServerTime() && (info.paymentState == 1
														  || info.paymentState == 2)) {
					if (listener != null) {
						listener.onVerifySucceed(entity);
					}
					return;
				}
			}
			else if (info.purchaseState != 2) {
				if ( listener != null ) listener.onVerifySucceed( entity );
				return;
			}
		}

		// Device details sent with the verification request alongside the purchase's original
		// JSON.
		String packageName = application.getPackageName();
		int versionCode = DeviceInfo.getVersionCode(application);
		String deviceType = DeviceInfo.isTablet(application) ? "pad" : "phone";
		String locale = DeviceInfo.getCountry(application);

		// Picks the server resource by type: "subscriptions" for subscription skus, "products" for
		// everything else.
		final String resource = productIds.getSUBSSkuList().contains(sku)
								? "subscriptions"
								: "products";

		ReceiptVerifier query = new ReceiptVerifier(resource, purchase.getOriginalJson(),
				new ReceiptVerifier.Listener() {
					@Override
					public void onVerified(boolean success, VerifyData queryResult) {
						// A result with validate 1 saves the server info and marks the entity
						// valid. Any other validate value removes the cached purchase and reports
						// code 1. A failed call or empty result reports code 0 and leaves the
						// cache alone.
						if (success && queryResult != null) {
							if (queryResult.validate == 1) {
								final Products info = queryResult.purchaseInfo;
								purchaseCache.saveWithInfo(purchase, info, new StoreWithInfoCallback() {
									@Override
									public void onPurchaseStored(final PurchaseEntity entity) {
										// A subscription that has already expired and will not
										// renew is saved and then removed, yet the listener still
										// gets onVerifySucceed with the stored entity.
										boolean toRemove = subscription && info.expiryTimeMillis < ServerTime.getServerTime() && !info.autoRenewing;
										if (toRemove) {
											purchaseCache.removePurchases(purchase, new FinishListener() {
												@Override
												public void onFinish() {
													if (listener != null) {
														listener.onVerifySucceed(entity);
													}
												}
											});
										} else {
											if (listener != null) {
												listener.onVerifySucceed(entity);
											}
										}
									}
								});
							} else {
								purchaseCache.removePurchases(purchase, new FinishListener() {
									@Override
									public void onFinish() {
										if (listener != null) {
											listener.onVerifyFailed(1);
										}
									}
								});
							}
						} else {
							if (listener != null) {
								listener.onVerifyFailed(0);
							}
						}
					}
				});
		query.verify(packageName, versionCode, deviceType, locale);
	}

	void removePurchase(PurchaseEntity purchaseEntity) {
		// Removal runs on the cache thread when called from main, otherwise on the calling thread.
		purchaseCache.removeEntity(purchaseEntity);
	}

	@Nullable
	PurchaseEntity getPurchase(String sku) {
		// Null before init has created the cache, or when no entity is held for the sku; stored
		// entities appear only after the cache's background load has run.
		return purchaseCache != null ? purchaseCache.getEntity(sku) : null;
	}

	String getSkuPrice(String sku) {
		SkuDetails skuDetails = getSkuDetails(sku);
		// Empty string, not null, when details for the sku have not been loaded yet.
		return skuDetails != null ? skuDetails.getPrice() : "";
	}

	@Nullable
	public SkuDetails getSkuDetails(String sku) {
		return skuDetailsMap.get(sku);
	}

	LiveData<Map<String, SkuDetails>> getSkuDetailsLiveData() {
		return skuDetailsLiveData;
	}

	void init(Application application, GVBillingConfig productIds, String publicKey) {
		// Only the first call takes effect; later calls with other arguments are ignored.
		if (initialized) {
			return;
		}

		this.application = application;
		this.productIds = productIds;
		this.purchaseCache = new PurchaseCache(application);

		// The publicKey argument is used as the base URL of the verification API service.
		ApiServiceProvider.getInstance().setBaseUrl(publicKey);
		// The observer builds and connects the client on ON_CREATE; a lifecycle that is already
		// created replays that event to a newly added observer.
		ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);

		initialized = true;
	}

	void launchBillingFlow(Activity activity, String sku, @NonNull OnBillingFinishListener listener) {
		if (billingClient == null) {
			listener.onPurchaseFailed(null);
			return;
		}

		// Details come from the map that querySkuDetails fills, so a flow cannot start until that
		// query has succeeded for the sku.
		SkuDetails skuDetails = getSkuDetails(sku);
		if (skuDetails == null) {
			Timber.d("launchBillingFlow: null skuDetails");
			listener.onPurchaseFailed(null);
			return;
		}

		BillingFlowParams.Builder params = BillingFlowParams.newBuilder();
		params.setSkuDetails(skuDetails);
		BillingFlowParams billingFlowParams = params.build();
		BillingResult responseCode = billingClient.launchBillingFlow(activity, billingFlowParams);
		Timber.d("launchBillingFlow response: %s %s ", responseCode.getResponseCode(), responseCode.getDebugMessage());
		// Only a launched flow is kept in pendingFlows; a second launch for the same sku replaces
		// the earlier listener, which then gets no result.
		if (responseCode.getResponseCode() == 0) {
			pendingFlows.put(sku, listener);
		} else {
			listener.onPurchaseFailed(responseCode);
		}
	}

	void queryInAppPurchases() {
		// Results go to whichever listener was set last; with a null listener the purchases are
		// still fetched and saved.
		purchaseCache.queryPurchases("inapp", inAppListener);
	}

	void querySubscriptions() {
		purchaseCache.queryPurchases("subs", subsListener);
	}

	private GVBillingManager() {
	}

	/**
	 * Called after each successful connection and on each ON_START; the queries return quietly
	 * when there is no client.
	 */
	private void queryAll() {
		querySkuDetails("inapp");
		querySkuDetails("subs");
		queryInAppPurchases();
		querySubscriptions();
	}

	private void querySkuDetails(final String type) {
		if (billingClient == null || productIds == null) {
			return;
		}

		SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
		builder.setType(type);
		// The sku list for the type comes from the config; an unknown type gives an empty list.
		builder.setSkusList(skuIdsFor(type));
		SkuDetailsParams params = builder.build();
		billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
			@Override
			public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> list) {
				Timber.d("querySkuDetails type: %s response: %s %s", type, billingResult.getResponseCode(), billingResult.getDebugMessage());
				if (billingResult.getResponseCode() == 0) {
					onSkuDetailsLoaded(type, list);
				}
			}
		});
	}

	@NonNull
	private List<String> skuIdsFor(String type) {
		return "inapp".equals(type) ? productIds.getINAPPSkuList() : "subs".equals(type) ? productIds.getSUBSSkuList() : new ArrayList<String>();
	}

	private void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
		if (purchases == null) {
			Timber.d("null purchase list, response: %s %s", billingResult.getResponseCode(), billingResult.getDebugMessage());
			// A flow that ends without purchases (cancelled by the user, failed) names no sku, so
			// every pending flow is told.
			for (OnBillingFinishListener listener : new ArrayList<>(pendingFlows.values())) {
				listener.onPurchaseFailed(billingResult);
			}
			// Clearing here means a later success for one of these skus finds no listener and is
			// handled as an external purchase.
			pendingFlows.clear();
			return;
		}

		Timber.d("response: %s %s", billingResult.getResponseCode(), billingResult.getDebugMessage());

		int responseCode = billingResult.getResponseCode();
		if (responseCode == 0) { // success
			for (final Purchase purchase : purchases) {
				String sku = purchase.getSkus().get(0);

				// remove both fetches and unregisters the listener, so each flow is answered once.
				// A purchase from one of these flows is stored at once, reported as succeeded,
				// then verified with toConsume true, which skips the cached fast path.
				final OnBillingFinishListener listener = pendingFlows.remove(sku);
				if (listener != null) {
					purchaseCache.saveEntity(new PurchaseEntity(sku, purchase));
					listener.onPurchaseSucceed();
					handlePurchase(purchase, true, listener);
				}
				else // external purchase
				{
					// A purchase with no waiting flow is acknowledged first, and it is verified,
					// without a listener, only if the acknowledgement succeeded.
					acknowledgePurchase(purchase, new OnAcknowledgeFinishListener() {
						@Override
						public void onFinish(boolean success, BillingResult responseCode) {
							if (success) {
								handlePurchase(purchase, true, null);
							}
						}
					});
				}
			}
		} else {
			// On an error code, only purchases whose sku had a pending flow are reported; the
			// others are ignored.
			for (Purchase purchase : purchases) {
				String sku = purchase.getSkus().get(0);
				final OnBillingFinishListener listener = pendingFlows.remove(sku);
				if (listener != null) {
					listener.onPurchaseFailed( billingResult );
				}
			}
		}
	}

	@SuppressWarnings("ConstantConditions")
	private void onSkuDetailsLoaded(String type, @Nullable List<SkuDetails> skuDetailsList) {
		if (productIds == null || skuDetailsList == null) {
			return;
		}

		// This type's configured skus are cleared before the refill, so a sku the store no longer
		// returns drops out while the other type's entries stay.
		for (String sku : skuIdsFor(type)) {
			skuDetailsMap.remove(sku);
		}

		for (SkuDetails skuDetails : skuDetailsList) {
			skuDetailsMap.put(skuDetails.getSku(), skuDetails);
		}

		// postValue delivers on the main thread and may be called from the billing callback's
		// thread.
		skuDetailsLiveData.postValue(skuDetailsMap);
	}

	private static volatile GVBillingManager instance;

	private Application application;
	private GVBillingConfig  productIds;
	private BillingClient billingClient;

	private final             Map<String, SkuDetails>                           skuDetailsMap      = new HashMap<>();
	private final             MutableLiveData<Map<String, SkuDetails>>          skuDetailsLiveData = new MutableLiveData<>();
	/**
	 * Maps a sku to the listener of a launched flow awaiting its result; Hashtable synchronises
	 * each call.
	 */
	private final             Hashtable<String, OnBillingFinishListener> pendingFlows       = new Hashtable<>();
	private                   boolean                                           initialized        = false;
	private                   PurchaseCache                                     purchaseCache;
	private                   OnQueryPurchaseFinishListener                                 inAppListener;
	private                   OnQueryPurchaseFinishListener                                 subsListener;

	/**
	 * Bound to the looper of the thread that constructs the singleton; it schedules reconnect
	 * attempts.
	 */
	private final Handler  handler              = new Handler();
	private final Runnable retryConnectRunnable = new Runnable() {
		@Override
		public void run() {
			Lifecycle.State state = ProcessLifecycleOwner.get().getLifecycle().getCurrentState();
			// Retries only while the process is not destroyed and the client is still not ready,
			// so a stale retry after a reconnect does nothing.
			if (state != Lifecycle.State.DESTROYED && !billingClient.isReady()) {
				billingClient.startConnection(billingClientStateListener);
			}
		}
	};

	private final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
		@Override
		public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
			GVBillingManager.this.onPurchasesUpdated(billingResult, list);
		}
	};

	private final BillingClientStateListener billingClientStateListener = new BillingClientStateListener() {
			@Override
			public void onBillingServiceDisconnected() {
				// Each disconnect schedules a reconnect attempt after 1000 ms.
				handler.postDelayed(retryConnectRunnable, 1000);
			}

			@Override
			public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
				Timber.d("startConnection response: %s %s", billingResult.getResponseCode(), billingResult.getDebugMessage());
				int responseCode = billingResult.getResponseCode();
				// A setup that ends with a non-zero code is not retried here; only disconnects
				// schedule a retry.
				if (responseCode == 0) {
					queryAll();
				}
			}
	};

	private final LifecycleObserver lifecycleObserver = new LifecycleObserver() {
		@OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
		public void onCreate() {
			// Nothing happens until init has set the application.
			if (application == null) return;

			if (billingClient == null) {
				BillingClient.Builder billingClientBuilder = BillingClient.newBuilder(application);
				billingClientBuilder.setListener(purchasesUpdatedListener);
				// Pending purchases must be enabled for the client builder to build.
				billingClientBuilder.enablePendingPurchases();
				billingClient = billingClientBuilder.build();
			}

			if (!billingClient.isReady()) {
				billingClient.startConnection(billingClientStateListener);
			}
		}

		@OnLifecycleEvent(Lifecycle.Event.ON_START)
		public void onStart() {
			// Each return to the foreground reloads sku details and owned purchases.
			queryAll();
		}

		@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
		public void onDestroy() {
			if (billingClient.isReady()) billingClient.endConnection();
		}
	};

	private class PurchaseCache {

		/**
		 * Database work is posted to a dedicated HandlerThread, so that writes requested from the
		 * main thread are moved off it.
		 */
		private PurchaseCache(Context context) {
			database = BillingDatabase.getInstance(context);
			HandlerThread handlerThread = new HandlerThread("Purchase");
			handlerThread.start();
			dbHandler = new Handler(handlerThread.getLooper());

			// load stored purchases into the in-memory cache
			dbHandler.post(new Runnable() {
				@Override
				public void run() {
					// Until this load runs, the map holds none of the stored purchases, so early
					// verifications miss the cached fast path.
					List<PurchaseEntity> entities = database.purchaseDAO().getAll();
					for (PurchaseEntity entity : entities) {
						cache.put(entity.getSku(), entity);
					}
				}
			});
		}

		@NonNull
		private Map<String, PurchaseEntity> mapPurchases(@NonNull List<Purchase> purchaseList) {
			Map<String, PurchaseEntity> purchases = new HashMap<>();

			for (Purchase purchase : purchaseList) {
				for (String sku : purchase.getSkus()) {
					PurchaseEntity entity = getEntity(sku);
					if (entity != null) {
						entity.setPurchase(purchase);
					} else {
						entity = new PurchaseEntity(sku, purchase);
					}
					saveEntity(entity);
					purchases.put(sku, entity);
				}
			}
			return purchases;
		}

		@Nullable
		private PurchaseEntity getEntity(String sku) {
			return cache.get(sku);
		}

		private void queryPurchases(final String skuType, @Nullable final OnQueryPurchaseFinishListener listener) {
			// With no client or config, or no configured skus for the type, the listener still
			// gets an empty map on the main thread, so callers get an answer either way.
			if (billingClient == null || productIds == null
					|| ("inapp".equals(skuType) && productIds.getINAPPSkuList().isEmpty())
					|| ("subs".equals(skuType) && productIds.getSUBSSkuList().isEmpty())) {
				if (listener != null) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onQueryPurchaseFinish(new HashMap<String, PurchaseEntity>());
						}
					});
				}
				return;
			}
			billingClient.queryPurchasesAsync(skuType, new PurchasesResponseListener() {
				@Override
				public void onQueryPurchasesResponse(@NonNull final BillingResult billingResult, @NonNull List<Purchase> purchaseList) {
					Timber.d("queryPurchasesAsync: response %s %s", billingResult.getResponseCode(), billingResult.getDebugMessage());

					final Map<String, PurchaseEntity> purchases = new HashMap<>();

					// A failed query yields an empty map, the same as owning nothing, and leaves
					// the cache untouched.
					if (billingResult.getResponseCode() == 0) {
						purchases.putAll(mapPurchases(purchaseList));
					}

					if (listener != null) {
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								listener.onQueryPurchaseFinish(purchases);
							}
						});
					}
				}
			});
		}

		private void saveEntity(PurchaseEntity entity) {
			// Main-thread callers have the cache and database write posted to the cache thread.
			// Any other thread, the cache thread included, writes inline, so calls from the
			// runnables below complete in order.
			if (isOnMainThread()) {
				final PurchaseEntity entityCopy = entity;
				dbHandler.post(new Runnable() {
					@Override
					public void run() {
						cache.put(entityCopy.getSku(), entityCopy);
						database.purchaseDAO().insert(entityCopy);
					}
				});
			} else {
				cache.put(entity.getSku(), entity);
				database.purchaseDAO().insert(entity);
			}
		}

		private void removeEntity(final PurchaseEntity entity) {
			if (isOnMainThread()) {
				dbHandler.post(new Runnable() {
					@Override
					public void run() {
						cache.remove(entity.getSku());
						database.purchaseDAO().delete(entity);
					}
				});
			} else {
				cache.remove(entity.getSku());
				database.purchaseDAO().delete(entity);
			}
		}

		private void saveWithInfo(final Purchase purchase, final Products info, final StoreWithInfoCallback listener) {
			// Runs on the cache thread so the lookup, update and save stay in order with other
			// cache work; the listener is then called on the main thread.
			dbHandler.post(new Runnable() {
				@Override
				public void run() {
					String sku = purchase.getSkus().get(0);
					PurchaseEntity entity = getEntity(sku);
					if (entity == null) {
						entity = new PurchaseEntity(sku, purchase);
					}
					entity.setProducts(info);
					entity.setValid(true);
					saveEntity(entity);
					final PurchaseEntity finalEntity = entity;
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (listener != null) {
								listener.onPurchaseStored(finalEntity);
							}
						}
					});
				}
			});
		}

		private void acknowledgeEntity(final Purchase purchase, final AcknowledgeCallback listener) {
			dbHandler.post(new Runnable() {
				@Override
				public void run() {
					// Only the first sku's entity is flagged acknowledged.
					String sku = purchase.getSkus().get(0);
					final PurchaseEntity entity;
					PurchaseEntity ent = getEntity(sku);
					if (ent != null) {
						entity = ent;
					} else {
						entity = new PurchaseEntity(sku, purchase);
					}
					entity.setAcknowledged(true);
					saveEntity(entity);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (listener != null) {
								listener.onPurchaseAcknowledged(entity);
							}
						}
					});
				}
			});
		}

		private void removePurchases(final Purchase purchase, final FinishListener listener) {
			dbHandler.post(new Runnable() {
				@Override
				public void run() {
					// Unlike saveWithInfo, every sku of the purchase is removed, and the listener
					// is called even when nothing was cached.
					for (String sku : purchase.getSkus()) {
						PurchaseEntity purchaseToRemove = getEntity(sku);
						if (purchaseToRemove != null) {
							removeEntity(purchaseToRemove);
						}
					}
					if (listener != null) {
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								listener.onFinish();
							}
						});
					}
				}
			});
		}

		private boolean isOnMainThread() {
			// True when the current thread's looper is the main looper; a thread without a looper
			// gives null and so counts as off the main thread.
			return Looper.getMainLooper() == Looper.myLooper();
		}

		/**
		 * Maps each sku to its entity; a ConcurrentHashMap because callers on other threads read
		 * it while the cache thread writes.
		 */
		private final ConcurrentHashMap<String, PurchaseEntity> cache       = new ConcurrentHashMap<>();
		private final Handler                                   mainHandler = new Handler(Looper.getMainLooper());
		private final BillingDatabase                           database;
		private final Handler                                   dbHandler;
	}

	private interface AcknowledgeCallback {
		void onPurchaseAcknowledged(PurchaseEntity entity);
	}

	private interface StoreWithInfoCallback {
		void onPurchaseStored(PurchaseEntity entity);
	}

	private interface FinishListener {
		void onFinish();
	}

}
