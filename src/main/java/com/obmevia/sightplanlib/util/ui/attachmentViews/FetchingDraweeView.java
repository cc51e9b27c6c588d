/*
 * A Fresco image view that binds one ImageRequestBuilder at a time and shows its image. bind first
 * cancels any pending fetch and clears all per-bind state and hierarchy styling. It then applies
 * the color filter, rounding and click listener, and picks the first source present: an overlay
 * drawable, an icon id resolved through IconFactory, a direct uri, an asset request, or a fetch
 * from params. An icon request is matched to IconFactory events by a random requestId. Its event
 * subscription lives in disposables, which is cleared on detach and renewed on attach while the
 * icon is still pending.
 */
package com.obmevia.sightplanlib.util.ui.attachmentViews;

import app.ui.ContextColorResolver;

import com.obmevia.sightplanlib.model.classification.IconFactoryEvent;
import timber.log.Timber;

import metadata.ImageMetadataReader;

import app.remotefetch.AssetImageRequest;
import remotefetch.ChildAssetTypeFilter;
import app.remotefetch.ImageRequestBuilder;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obmevia.sightplanlib.R;
import com.obmevia.sightplanlib.model.attachment.AttachmentFetcher;
import com.obmevia.sightplanlib.model.classification.IconFactory;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.UUID;

public class FetchingDraweeView extends SimpleDraweeView {
    /**
     * True from the start of an icon bind until an event for that request arrives;
     * subscribeToIconEvents does nothing while it is false.
     */
    public boolean fetchingIcon;
    /**
     * Holds the icon-event subscription. It is cleared, not disposed, on detach so it can be
     * reused, and bind reads its size to tell whether a subscription already exists.
     */
    public final CompositeDisposable disposables;

    /**
     * Set once a Fetched event for the current request arrives; bind resets it to false.
     */
    public boolean iconLoaded;
    /**
     * A new random UUID for each icon bind. Events carrying any other id are ignored, so a rebound
     * view never shows an icon from an earlier bind.
     */
    public String requestId;
    public String iconId;
    public String iconSetId;
    public Uri iconFileUri;
    /**
     * Callback of the pending asset or params fetch; bind cancels it before starting anything
     * else.
     */
    public ChildAssetTypeFilter fetchCallback;

    /**
     * Static and shared by every instance. Both drawables are created lazily by the first view
     * that needs them, using that view's context for the colors.
     */
    public static ColorDrawable placeholderColorDrawable = null;
    public static ColorDrawable errorColorDrawable = null;

    public FetchingDraweeView(Context context) {
        super(context);
        disposables = new CompositeDisposable();
        fetchingIcon = false;
    }

    public FetchingDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        disposables = new CompositeDisposable();
        fetchingIcon = false;
    }

    public FetchingDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        disposables = new CompositeDisposable();
        fetchingIcon = false;
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        // Resubscribes after a reattach so that a pending icon fetch can finish; this is a no-op
        // unless fetchingIcon is set.
        subscribeToIconEvents();
    }

    @Override
    protected void onDetach() {
        // clear disposes the subscription but keeps the container usable, so the next onAttach can
        // add a new one.
        disposables.clear();
        super.onDetach();
    }

    /**
     * The name the list rows bind their image request by; same as {@link #bind}.
     */
    public final void applyAttachment(ImageRequestBuilder attachment) {
        bind(attachment);
    }

    public final void fetch(ImageRequestBuilder attachment) {
        bind(attachment);
    }

    public final void bind(ImageRequestBuilder attachment) {
        // Canceling first keeps a late result from an earlier request from landing on this view
        // after it is rebound.
        if (fetchCallback != null) {
            fetchCallback.cancelCallback();
            fetchCallback = null;
        }
        // Every field is reset, so nothing from the previous attachment carries over, including on
        // an early return.
        fetchingIcon = false;
        requestId = null;
        iconId = null;
        iconSetId = null;
        iconFileUri = null;
        iconLoaded = false;
        setOnClickListener(null);

        getHierarchy().setBackgroundImage(null);
        getHierarchy().setActualImageColorFilter(null);
        getHierarchy().setRoundingParams(null);
        setImageURI((Uri) null);
        setController(null);
        // After styling and controller are cleared, reset returns the hierarchy to its plain
        // placeholder state.
        getHierarchy().reset();


        // A null request leaves the view fully cleared.
        if (attachment == null) {
            return;
        }

        // An explicit colorFilter wins. Otherwise a nonzero placeholderResId gives a filter built
        // by ImageMetadataReader, and zero means no filter.
        if (attachment.colorFilter != null) {
            getHierarchy().setActualImageColorFilter(attachment.colorFilter);
        } else if (attachment.placeholderResId != 0) {
            getHierarchy().setActualImageColorFilter(ImageMetadataReader.createColorFilter(getContext(), attachment.placeholderResId));
        }

        getHierarchy().setActualImageScaleType(attachment.defaultScaleType);

        // A circle takes precedence over roundCorners. With a border, its width is also used as
        // padding and is checked to be non-negative first.
        if (attachment.roundAsCircle) {
            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setRoundAsCircle(true);

            if (attachment.roundAsCircle) {
                roundingParams.setRoundingMethod(RoundingParams.RoundingMethod.BITMAP_ONLY);
            }

            if (attachment.hasBorder) {
                roundingParams.setBorderWidth(attachment.borderWidth);
                roundingParams.setBorderColor(attachment.borderColor);
                float padding = attachment.borderWidth;
                ContextColorResolver.checkArgument(padding >= 0.0F, "the padding cannot be < 0");
                roundingParams.setPadding(padding);
            }

            getHierarchy().setRoundingParams(roundingParams);
        } else if (attachment.roundCorners) {
            RoundingParams roundingParams = new RoundingParams();

            float cornerRadius = attachment.cornerRadius;
            // All four corners get the same cornerRadius.
            roundingParams.setCornersRadius(cornerRadius);

            if (attachment.hasBorder) {
                roundingParams.setBorderWidth(attachment.borderWidth);
                roundingParams.setBorderColor(attachment.borderColor);
            }

            getHierarchy().setRoundingParams(roundingParams);
        }

        View.OnClickListener clickListener = attachment.clickListener;
        if (clickListener != null) {
            setOnClickListener(clickListener);
        }

        // An overlay is shown immediately as the actual image, and bind stops there, with no
        // placeholder and no fetch.
        if (attachment.overlay != null) {
            getHierarchy().setImage(attachment.overlay, 0, true);
            return;
        }

        // For icons, the state is set in this order: flag, placeholder, new requestId, file uri,
        // then ids. The icon request that follows reads all of them.
        if (attachment.iconId != null) {
            // fetchingIcon must be true before subscribing, because subscribeToIconEvents returns
            // early otherwise.
            fetchingIcon = true;
            setAwaitingFetchState(attachment);

            IconFactory iconFactory = IconFactory.Companion.getInstance();
            this.requestId = UUID.randomUUID().toString();
            // The file uri is built now but is only shown when the matching Fetched event arrives.
            String iconSetIdentifier = iconFactory.buildIconSetIdentifierWithId(attachment.iconSetId);
            iconFileUri = iconFactory.buildIconSetFileUri(iconSetIdentifier, attachment.iconId);
            iconId = attachment.iconId;
            iconSetId = attachment.iconSetId;
            // Subscribing, once the ids are set, requests the icon itself. Subscribing only when the
            // container is empty avoids a duplicate subscription when the view is bound again while
            // attached; that existing subscription needs the request made here.
            if (disposables.size() == 0) {
                subscribeToIconEvents();
            } else {
                iconFactory.getUriForIconWithRemoteFetch(iconId, iconSetId, requestId);
            }
            return;
        } else if (attachment.uri != null) {
            setImageURI(attachment.uri);

            if (attachment.fetchListener != null) {
                attachment.fetchListener.onAttachmentFetched(null, null);
            }
            return;
        }

        // The callback gets the caller's looper and only weak references to this view and the
        // listener, so a pending fetch does not keep a discarded view or listener alive. bind
        // therefore needs to run on a thread with a looper.
        if (attachment.assetRequest != null) {
            setAwaitingFetchState(attachment);
            ChildAssetTypeFilter callback = new ChildAssetTypeFilter(
                    Looper.myLooper(),
                    new WeakReference<>(this),
                    attachment.colorFilter,
                    attachment,
                    (attachment.fetchListener != null) ? new WeakReference<>(attachment.fetchListener) : null
            );

            fetchCallback = callback;
            AssetImageRequest assetRequest = attachment.assetRequest;
            AttachmentFetcher.fetchWithCacheKey(callback, assetRequest.source, assetRequest.cacheKey);
        } else {
            // With no other source, the placeholder is still shown. Only fetchFromParams starts a
            // fetch; otherwise the view keeps the placeholder.
            setAwaitingFetchState(attachment);
            if (attachment.fetchFromParams) {
                ChildAssetTypeFilter callback = new ChildAssetTypeFilter(
                        Looper.myLooper(),
                        new WeakReference<>(this),
                        attachment.colorFilter,
                        attachment,
                        (attachment.fetchListener != null) ? new WeakReference<>(attachment.fetchListener) : null
                );

                fetchCallback = callback;
                AttachmentFetcher.fetchAttachmentFromParams(callback, attachment);
            }
        }
    }

    /**
     * Picks one waiting state in order: a placeholder uri loaded as the image, then a placeholder
     * drawable, then the shared color drawables and thumbnail icons.
     */
    private void setAwaitingFetchState(ImageRequestBuilder attachment) {
        if (attachment.placeholderUri != null) {
            setImageURI(attachment.placeholderUri);
            // This replaces any filter that bind derived from placeholderResId, and a null
            // colorFilter removes it.
            getHierarchy().setActualImageColorFilter(attachment.colorFilter);

            if (attachment.scaleType != null) {
                getHierarchy().setActualImageScaleType(attachment.scaleType);
            }
        } else if (attachment.drawable != null) {
            GenericDraweeHierarchy hierarchy = getHierarchy();
            Drawable img = attachment.drawable;
            ScalingUtils.ScaleType newScaleType = attachment.scaleType;

            // The drawable goes into the placeholder layer with the request's scale type, when it has one.
            if (newScaleType != null) hierarchy.setPlaceholderImage(img, newScaleType); else hierarchy.setPlaceholderImage(img);
        } else {
            Context context = getContext();
            if (placeholderColorDrawable == null) {
                placeholderColorDrawable = new ColorDrawable(ContextColorResolver.getColor(context, R.color.placeholder_color));
            }

            if (errorColorDrawable == null) {
                errorColorDrawable = new ColorDrawable(ContextColorResolver.getColor(context, R.color.error));
            }

            // The placeholder color is checked before the error color. If neither flag is set, no
            // placeholder image is set here.
            if (attachment.usePlaceholderColor) {
                getHierarchy().setPlaceholderImage(placeholderColorDrawable);
            } else if (attachment.useErrorColor) {
                getHierarchy().setPlaceholderImage(errorColorDrawable);
            }

            // The thumbnail drawable is only stored on the request object and nothing here
            // displays it. mutate keeps later changes to it from reaching other users of the same
            // resource.
            if (attachment.useLargeIcon) {
                attachment.iconDrawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_thumbnail_large).mutate();
            } else if (attachment.useSmallIcon) {
                attachment.iconDrawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_thumbnail_small).mutate();
            }
        }
    }

    /**
     * Subscribes to IconFactory events and, unless the icon is already loaded, asks IconFactory
     * for it. The ids are copied into locals first, so the error log names the id as it was at
     * subscribe time.
     */
    public final void subscribeToIconEvents() {
        if (fetchingIcon) {
            IconFactory iconFactory = IconFactory.Companion.getInstance();

            String iconId = this.iconId;
            String droppableId = this.requestId;
            String iconSetId = this.iconSetId;
            // Events are observed on the main thread because the handler changes the view.
            Disposable disposable = iconFactory.getIconFactoryEventSubject().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onIconFactoryEvent,
                            throwable -> Timber.e(throwable, "Icon events failed for %s", iconId));

            disposables.add(disposable);

            if (!iconLoaded) {
                iconFactory.getUriForIconWithRemoteFetch(iconId, iconSetId, droppableId);
            }
        }
    }

    /**
     * Only events for the current request are applied: a fetched icon is shown from its file uri,
     * a failed one just ends the pending fetch.
     */
    private void onIconFactoryEvent(IconFactoryEvent event) {
        // A null requestId means no icon bind is active; events for any other request are ignored.
        if (requestId == null || !requestId.equals(event.getRequestIdentifier())) {
            return;
        }
        // Any matching event ends the pending fetch. The subscription itself stays in disposables
        // until detach.
        fetchingIcon = false;
        if (event instanceof IconFactoryEvent.Fetched) {
            iconLoaded = true;
            if (iconFileUri != null) {
                setImageURI(iconFileUri);
            }
        }
    }
}
