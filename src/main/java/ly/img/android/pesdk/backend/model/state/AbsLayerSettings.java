package ly.img.android.pesdk.backend.model.state;

import android.graphics.Rect;
import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import ly.img.android.pesdk.backend.layer.base.LayerI;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;
import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.backend.model.state.manager.StateObservable;
import ly.img.android.pesdk.utils.TransformedMotionEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Base settings of a layer that is shown on the stage.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class AbsLayerSettings extends ImglySettings {
    /**
     * DummyLayer is a no operation implementation. It's useful to prevent null pointer.
     */
    protected static final LayerI DUMMY_LAYER = new LayerI() {
        // Every callback here is a no-op and every query returns false, so the dummy is never
        // selectable, never consumes a click and is not positioned relative to the crop.
        @Override
        public void setImageRect(@NonNull Rect imageRect) {
        }

        @Override
        public boolean isSelectable() {
            return false;
        }

        @Override
        public boolean onAttached() {
            return false;
        }

        @Override
        public boolean onDetached() {
            return false;
        }

        @Override
        public void onSizeChanged(int width, int height) {

        }

        @Override
        public void onMotionEvent(@NonNull TransformedMotionEvent event) {

        }

        @Override
        public boolean doRespondOnClick(@NonNull TransformedMotionEvent event) {
            return false;
        }

        @Override
        public boolean isRelativeToCrop() {
            return false;
        }

        @Override
        public void onActivated() {

        }

        @Override
        public void onDeactivated() {

        }
    };
    // Stays null until the first successful getLayer() and is set back to null by resetLayer().
    // Failed creations never store the dummy here.
    protected LayerI layerI = null;
    /**
     * The lock will be used, to make sure that two instances of a layer with the same settings
     * will be not created.
     */
    public Lock layerCreationLock = new ReentrantLock(true);
    private LayerListSettings layerListSettings = null;
    private boolean tempMoveMode = false;
    /**
     * Keeps whether these settings are currently in edit mode.
     */
    public boolean isInEditMode = false;

    /**
     * Default Constructor
     */
    public AbsLayerSettings() {
        super();
    }

    /**
     * Deprecated constructor, the class argument is ignored.
     */
    @Deprecated
    public AbsLayerSettings(Class<? extends Enum> transformMode) {
    }

    /**
     * This is the default Parcelable constructor
     * see {@link ImglySettings#ImglySettings(Parcel)}
     *
     * @param parcel the parcel to read from
     */
    public AbsLayerSettings(Parcel parcel) {
        super(parcel);
    }

    /**
     * Layer settings can be dumped.
     */
    public boolean canDumpValue() {
        return true;
    }

    public boolean excludeInParcel() {
        return false;
    }

    /**
     * Binds these settings to the given settings holder.
     * A {@link StateHandler} is bound through its own overload.
     */
    public void crossBind(@NonNull SettingsHolderInterface settingsHolder) {
        // StateHandler is tested first so that its own onBind overload is used. A null holder
        // binds nothing.
        if (settingsHolder instanceof StateHandler) {
            super.onBind((StateHandler) settingsHolder);
        } else if (settingsHolder != null) {
            super.onBind(settingsHolder);
        }
    }

    /**
     * Create a new LayerI instance.
     *
     * @return A instance of layer
     * @throws IllegalAccessException    if the layer can not be accessed.
     * @throws InstantiationException    Its not possible to instantiate your layer.
     * @throws NoSuchMethodException     if a needed method of the layer does not exist.
     * @throws InvocationTargetException if the layer throws an exception inside of the constructor.
     */
    @NonNull
    public abstract LayerI createLayer()
            throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;

    /**
     * Returns the layer of these settings and creates it on first use.
     * If the layer can not be created, the no operation dummy layer is returned.
     *
     * @return Return a singleton instance of the layer.
     */
    @NonNull
    public final LayerI getLayer() {
        // The field is read once without the lock, so a layer that already exists is returned
        // without locking.
        LayerI layerI = this.layerI;
        if (layerI == null && hasStateHandler()) {
            try {
                // The state lookup and the rects come before the lock. If the lookup throws
                // StateUnboundedException, no lock is held yet and the outer catch returns the
                // dummy.
                EditorShowState showState = getStateModel(EditorShowState.class);

                Rect imageRect = showState.getImageRect();
                Rect realStageRect = showState.getRealStageRect();

                // Double-checked creation: a thread that waited here sees the layer built by the
                // first thread and takes the else branch. createLayer() therefore runs at most
                // once until resetLayer().
                layerCreationLock.lock();
                if (this.layerI == null) {
                    try {
                        // The field and the local are set together, so the size setup below works
                        // on the stored instance.
                        layerI = this.layerI = createLayer();
                    } catch (StateObservable.StateUnboundedException exeption) {
                        // settings layer is unbound.
                        return DUMMY_LAYER;
                    } catch (Exception e) {
                        // On failure the field stays null, so the next getLayer() tries
                        // createLayer() again.
                        e.printStackTrace();
                        return DUMMY_LAYER;
                    } finally {
                        // This finally covers only the creation block, including its early
                        // returns. The lock is released before onSizeChanged and setImageRect run.
                        layerCreationLock.unlock();
                    }

                    // An image rect 1 pixel wide or less is taken as not yet measured, and the
                    // layer keeps its defaults. onSizeChanged runs before setImageRect.
                    if (imageRect.width() > 1) {
                        layerI.onSizeChanged(realStageRect.width(), realStageRect.height());
                        layerI.setImageRect(imageRect);
                    }
                } else {
                    layerI = this.layerI;
                    // The finally above does not cover this branch, so the lock must be released
                    // here.
                    layerCreationLock.unlock();
                }
            } catch (StateObservable.StateUnboundedException exeption) {
                layerI = DUMMY_LAYER;
            }
        } else if (layerI == null) {
            // Without a state handler the dummy is returned but not cached.
            layerI = DUMMY_LAYER;
        }

        return layerI;
    }

    /**
     * If a layer already exists, this method will return the layer. Otherwise it will be null.
     *
     * @return the current layer or null
     */
    public LayerI getLayerIfExist() {
        return layerI;
    }

    /**
     * @return Return the layer tool id that is associated with this settings
     */
    @Nullable
    public abstract String getLayerToolId();


    /**
     * @return the scale factor
     */
    public float getScaleDownFactor() {
        return 1f;
    }

    /**
     * Marks the preview as dirty through the layer list settings.
     */
    public void callPreviewDirty() {
        getLayerListSettings().callPreviewDirty();
    }

    /**
     * @return If the layer must be spawned only once than it must returns true.
     */
    public abstract boolean isSingleton();

    /**
     * Move this layer to the highest layer.
     */
    public void bringToFront() {
        getSettingsModel(LayerListSettings.class).bringLayerToFront(this);
    }

    /**
     * This method get called on serialisation.
     *
     * @param dest  The destination to write
     * @param flags the write flags
     */
    @Override
    public void writeToParcel(@NotNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Returns true, if the settings are currently in edit mode.
     *
     * @return is the settings currently the main object
     */
    public final boolean isInEditMode() {
        // This reads the layer list's active entry, not the isInEditMode field, so the two can
        // differ.
        return getLayerListSettings().getActive() == this;
    }

    /**
     * To prevent a slow down in the ui thread, it is important to cache the layer list.
     * So you do not have to re-get it everytime.
     *
     * @return the layer list
     */
    public LayerListSettings getLayerListSettings() {
        // The layer list is looked up once and then served from this field on every later call.
        if (layerListSettings == null) {
            layerListSettings = getSettingsModel(LayerListSettings.class);
        }
        return layerListSettings;
    }

    /**
     * This is the implementation of {@link #setInEditMode(boolean)}.
     *
     * @param inEditMode if the calling component want to set the layer into edit mode or not
     * @param isUserEvent if true, the layer is also selected or deselected in the layer list.
     */
    public void internalSetInEditMode(boolean inEditMode, boolean isUserEvent) {
        // Setting the same value again does nothing, so onActivated and onDeactivated never fire
        // twice in a row.
        if (this.isInEditMode != inEditMode) {
            this.isInEditMode = inEditMode;

            // inform the layer about the action
            if (inEditMode) {
                // The canvas mode is applied before the layer is activated. A null mode leaves the
                // current canvas mode unchanged.
                Integer canvasMode = layerCanvasMode();
                if (canvasMode != null) {
                    EditorShowState editorShowState = getStateModel(EditorShowState.class);
                    editorShowState.setCanvasMode(canvasMode);
                }
                // select this layer in the layer list
                if (isUserEvent) {
                    getLayerListSettings().setSelected(this);
                }

                // This may create the layer. If creation fails, the dummy absorbs the call.
                getLayer().onActivated();
            } else {
                if (isUserEvent) {
                    getLayerListSettings().deselect(this);
                }
                getLayer().onDeactivated();
            }
        }
    }


    /**
     * Sets the edit mode of these settings and selects or deselects the layer.
     *
     * @param inEditMode should be set to true to activate the edit mode, or false to disable it.
     */
    public void setInEditMode(boolean inEditMode) {
        internalSetInEditMode(inEditMode, true);
    }

    /**
     * Calls {@link LayerI#onAttached()} if a {@link StateHandler} is bound.
     */
    public void onAttached() {
        // Without a state handler the layer is not notified, even one that was created earlier.
        if (hasStateHandler()) {
            getLayer().onAttached();
        }
    }

    /**
     * Calls {@link LayerI#onDetached()} if a {@link StateHandler} is bound.
     */
    public void onDetached() {
        if (hasStateHandler()) {
            getLayer().onDetached();
        }
    }

    /**
     * The canvas mode that is set when these settings enter the edit mode.
     *
     * @return the mode for the canvas or null.
     */
    @Nullable
    public Integer layerCanvasMode() {
        return null;
    }

    /**
     * Returns true if the layer is in temporary move mode.
     */
    public final boolean isInTempMoveMode() {
        return tempMoveMode;
    }

    /**
     * Sets the temp move mode.
     *
     * @see AbsLayerSettings#isInTempMoveMode()
     */
    public void setInTempMoveMode(boolean tempMove) {
        this.tempMoveMode = tempMove;
    }

    /**
     * Reset the current layer, it will be created again on the next {@link #getLayer()}.
     */
    public void resetLayer() {
        // The lock is not taken. The next getLayer() builds a new instance.
        layerI = null;
    }
}
