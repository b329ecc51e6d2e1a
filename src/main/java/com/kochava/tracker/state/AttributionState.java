/*
 * Declares the contract for attribution state, held as a StateComponent and usable from any
 * thread. It covers sent and attributed flags; created, modified and start timestamps; the
 * attribution result and install details, which are non-null; and an optional payload, install
 * referrer, deeplink and Huawei referrer. StateManager hands out an implementation through
 * getAttributionState once loading finishes.
 */
package com.kochava.tracker.state;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kochava.core.date.internal.DateValue;
import com.kochava.tracker.attribution.internal.Attribution;
import com.kochava.tracker.deeplinks.internal.Deeplink;
import com.kochava.tracker.huaweireferrer.internal.HuaweiReferrer;
import com.kochava.tracker.install.internal.InstallDetails;
import com.kochava.tracker.installreferrer.internal.InstallReferrer;
import com.kochava.tracker.payload.internal.PayloadData;

@AnyThread
public interface AttributionState
        extends StateComponent
{
    /**
     * Returned as a long, while setLastUpdate takes a DateValue, so callers read and write this
     * value in different forms.
     */
    long getLastUpdate();

    boolean isSent();

    @NonNull
    DateValue getCreated();

    boolean isAttributed();

    @Nullable
    PayloadData getPayload();

    @NonNull
    DateValue getModified();

    @NonNull
    Attribution getAttribution();

    @Nullable
    InstallReferrer getInstallReferrer();

    @Nullable
    Deeplink getDeeplink();

    boolean isHuaweiChecked();

    @Nullable
    HuaweiReferrer getHuaweiReferrer();

    @NonNull
    DateValue getStartTime();

    long getInstallTime();

    @NonNull
    InstallDetails getInstallDetails();

    boolean hasPending();

    void setAttributed(boolean newValue);

    void setPayload(@Nullable final PayloadData newValue);

    void setAttribution(@NonNull final Attribution newValue);

    void setInstallReferrer(@Nullable final InstallReferrer newValue);

    void setDeeplink(@Nullable final Deeplink newValue);

    void setHuaweiReferrer(@Nullable final HuaweiReferrer newValue);

    void setInstallDetails(@NonNull final InstallDetails newValue);

    void setSent(boolean newValue);

    void setCreated(@NonNull final DateValue newValue);

    void setModified(@NonNull final DateValue newValue);

    void setLastUpdate(@NonNull final DateValue newValue);

    /**
     * Write-only here: the interface declares no getter for the check time or the update time, so
     * their effect shows only through the implementation.
     */
    void setCheckTime(final long newValue);

    void setUpdateTime(final long newValue);
}
