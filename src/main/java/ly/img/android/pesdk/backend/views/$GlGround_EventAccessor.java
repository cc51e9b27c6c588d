/*
 * Connects named state events to a GlGround view. Three static TreeMaps map keys of the form
 * "StateClass.EVENT" to Call objects, which the EventAccessorInterface getters hand to a caller:
 * one map of synchronous handlers, one of main-thread handlers, and one worker-thread map that
 * stays empty. Each Call casts its target to GlGround and invokes one or two of its methods,
 * sometimes passing a state model fetched from the event set. The init Call replays the handlers
 * for events the event set flags as init calls, posting main-thread work through
 * ThreadUtils.runOnMainThread.
 */
package ly.img.android.pesdk.backend.views;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.LoadState;

public class $GlGround_EventAccessor implements EventAccessorInterface {
  /**
   * These maps are static, so every accessor instance shares them, and the static block fills them
   * once at class load. TreeMap keeps the keys in sorted order.
   */
  private static final TreeMap<String, Call> synchronyCalls = new TreeMap<String, Call>();
  private static final TreeMap<String, Call> mainThreadCalls = new TreeMap<String, Call>();
  /**
   * Nothing is ever put into this map, so getWorkerThreadCalls returns an empty map.
   */
  private static final TreeMap<String, Call> workerThreadCalls = new TreeMap<String, Call>();
  /**
   * Assigned once in the static block below, so getInitCall returns the same Call for every
   * instance.
   */
  private static Call initCall;

  static {
    synchronyCalls.put("EditorShowState.PAUSE", new Call() {
      @Override
      public void call(EventSetInterface event, Object callTarget, boolean isLiveCycle) {
        pauseGround(event, callTarget, isLiveCycle);
      }
    });
    // The named nested Call classes behave like the anonymous ones here: each just forwards to one
    // static helper.
    synchronyCalls.put("EditorShowState.PREVIEW_DIRTY", new RedrawPreviewCall());
    synchronyCalls.put("EditorShowState.RESUME", new Call() {
      @Override
      public void call(EventSetInterface event, Object callTarget, boolean isLiveCycle) {
        resumeGround(event, callTarget, isLiveCycle);
      }
    });
    // EditorShowState.TRANSFORMATION is registered twice. The synchronous entry forces a preview
    // render, and the main-thread entry passes the EditorShowState to onTransformationChanges.
    synchronyCalls.put("EditorShowState.TRANSFORMATION", new Call() {
      @Override
      public void call(EventSetInterface event, Object callTarget, boolean isLiveCycle) {
        requestRenderPreview(event, callTarget, isLiveCycle);
      }
    });
    synchronyCalls.put("LayerListSettings.BACKGROUND_COLOR", new Call() {
      @Override
      public void call(EventSetInterface event, Object callTarget, boolean isLiveCycle) {
        applyBackgroundColor(event, callTarget, isLiveCycle);
      }
    });
    synchronyCalls.put("LayerListSettings.LAYER_LIST", new Call() {
      @Override
      public void call(EventSetInterface event, Object callTarget, boolean isLiveCycle) {
        attachLayerAndRender(event, callTarget, isLiveCycle);
      }
    });
    synchronyCalls.put("LayerListSettings.PREVIEW_DIRTY", new PreviewDirtyRenderCall());
    synchronyCalls.put("LoadState.SOURCE_INFO", new LoadSourceCall());
    // Keys are plain strings, so this TransformSettings key needs no import. It must match the
    // event name exactly or the handler is never found.
    synchronyCalls.put("TransformSettings.CROP_RECT_TRANSLATE", new RefreshPreviewCall());
    mainThreadCalls.put("EditorShowState.PREVIEW_IS_READY", new PreviewRenderedCall());
    mainThreadCalls.put("EditorShowState.STAGE_OVERLAP", new Call() {
      @Override
      public void call(EventSetInterface event, Object callTarget, boolean isLiveCycle) {
        updateStageOverlapGround(event, callTarget, isLiveCycle);
      }
    });
    mainThreadCalls.put("EditorShowState.TRANSFORMATION", new Call() {
      @Override
      public void call(EventSetInterface event, Object callTarget, boolean isLiveCycle) {
        transformationChanged(event, callTarget, isLiveCycle);
      }
    });
    mainThreadCalls.put("EditorShowState.UI_OVERLAY_INVALID", new Call() {
      @Override
      public void call(EventSetInterface event, Object callTarget, boolean isLiveCycle) {
        invalidateGround(event, callTarget, isLiveCycle);
      }
    });
    initCall = new Call() {
      @Override
      public void call(EventSetInterface event, Object callTarget, boolean isLiveCycle) {
        initCalls(event, callTarget, isLiveCycle);
      }
    };
  }

  /**
   * Returns the static map itself rather than a copy, so a caller that modifies it changes the
   * handlers for all instances.
   */
  @Override
  @NonNull
  public Map<String, Call> getSynchronyCalls() {
    return synchronyCalls;
  }

  @Override
  @NonNull
  public Map<String, Call> getMainThreadCalls() {
    return mainThreadCalls;
  }

  @Override
  @NonNull
  public Map<String, Call> getWorkerThreadCalls() {
    return workerThreadCalls;
  }

  @Override
  @NonNull
  public Call getInitCall() {
    return initCall;
  }

  // Runs the handlers for every event the event set reports via hasInitCall.
  private static void initCalls(EventSetInterface event, Object callTarget, boolean isLiveCycle) {
    // The cast fails with ClassCastException if the target is not a GlGround. Every helper below
    // has the same requirement.
    GlGround targetClass = (GlGround) callTarget;
    if (event.hasInitCall("EditorShowState.UI_OVERLAY_INVALID")) {
      // Handlers registered for the main thread are posted here instead of called directly. When
      // they actually run relative to the direct calls that follow depends on
      // ThreadUtils.runOnMainThread.
      ly.img.android.pesdk.utils.ThreadUtils.runOnMainThread(new Runnable() {
        @Override
        public void run() {
          invalidateGround(event, callTarget, isLiveCycle);
        }
      });
    }
    if (event.hasInitCall("LayerListSettings.BACKGROUND_COLOR")) {
      applyBackgroundColor(event, callTarget, isLiveCycle);
    }
    if (event.hasInitCall("LoadState.SOURCE_INFO")) {
      // SOURCE_INFO is handled synchronously, matching its entry in synchronyCalls.
      loadSource(event, callTarget, isLiveCycle);
    }
    if (event.hasInitCall("EditorShowState.TRANSFORMATION")) {
      ly.img.android.pesdk.utils.ThreadUtils.runOnMainThread(new Runnable() {
        @Override
        public void run() {
          // Does the same work as transformationChanged, but inlined inside the posted Runnable.
          targetClass.onTransformationChanges(event.<ly.img.android.pesdk.backend.model.state.EditorShowState>getStateModel(ly.img.android.pesdk.backend.model.state.EditorShowState.class));
        }
      });
    }
    if (event.hasInitCall("LayerListSettings.LAYER_LIST")) {
      // Unlike attachLayerAndRender, this only attaches the layer. The render is left to the
      // combined check below, so it is not triggered twice.
      targetClass.onAttachLayer();
    }
    if (event.hasInitCall("EditorShowState.STAGE_OVERLAP")) {
      ly.img.android.pesdk.utils.ThreadUtils.runOnMainThread(new Runnable() {
        @Override
        public void run() {
          updateStageOverlapGround(event, callTarget, isLiveCycle);
        }
      });
    }
    // Merges every event whose handler ends in previewForceRendering into a single call. For
    // example, if TRANSFORMATION, LAYER_LIST and PREVIEW_DIRTY are all flagged, the preview is
    // force-rendered once, not three times.
    if (event.hasInitCall("EditorShowState.TRANSFORMATION")
        || event.hasInitCall("EditorShowState.PREVIEW_DIRTY")
        || event.hasInitCall("LayerListSettings.LAYER_LIST")
        || event.hasInitCall("LayerListSettings.PREVIEW_DIRTY")
        || event.hasInitCall("TransformSettings.CROP_RECT_TRANSLATE")) {
      previewDirtyRender(event, callTarget, isLiveCycle);
    }
    // PAUSE and RESUME have no init replay; only this and the events above are checked.
    if (event.hasInitCall("EditorShowState.PREVIEW_IS_READY")) {
      ly.img.android.pesdk.utils.ThreadUtils.runOnMainThread(new Runnable() {
        @Override
        public void run() {
          renderedPreview(event, callTarget, isLiveCycle);
        }
      });
    }
  }

  private static void updateStageOverlapGround(EventSetInterface event, Object callTarget, boolean isLiveCycle) {
    GlGround targetClass = (GlGround) callTarget;
    targetClass.updateStageOverlap();
  }

  private static void invalidateGround(EventSetInterface event, Object callTarget, boolean isLiveCycle) {
    GlGround targetClass = (GlGround) callTarget;
    targetClass.invalidate();
  }

  private static void applyBackgroundColor(EventSetInterface event, Object callTarget, boolean isLiveCycle) {
    GlGround targetClass = (GlGround) callTarget;
    // Fetches the current LayerListSettings from the event set so the view can read the background
    // colour from it.
    targetClass.onSetBackgroundColor(event.<LayerListSettings>getStateModel(LayerListSettings.class));
  }

  private static void transformationChanged(EventSetInterface event, Object callTarget, boolean isLiveCycle) {
    GlGround targetClass = (GlGround) callTarget;
    targetClass.onTransformationChanges(event.<EditorShowState>getStateModel(EditorShowState.class));
  }

  private static void renderedPreview(EventSetInterface event, Object callTarget, boolean isLiveCycle) {
    GlGround targetClass = (GlGround) callTarget;
    targetClass.onPreviewRendered();
  }

  /**
   * Attaches the layer first, so the forced render that follows runs after the attach.
   */
  private static void attachLayerAndRender(EventSetInterface event, Object callTarget, boolean isLiveCycle) {
    GlGround targetClass = (GlGround) callTarget;
    targetClass.onAttachLayer();
    targetClass.previewForceRendering();
  }

  private static void requestRenderPreview(EventSetInterface event, Object callTarget, boolean isLiveCycle) {
    GlGround targetClass = (GlGround) callTarget;
    targetClass.previewForceRendering();
  }

  /**
   * This helper, previewDirtyRender and requestRedrawPreview have the same body as
   * requestRenderPreview. They differ only in which event keys reach them.
   */
  private static void requestRefreshPreview(EventSetInterface event, Object callTarget, boolean isLiveCycle) {
    GlGround targetClass = (GlGround) callTarget;
    targetClass.previewForceRendering();
  }

  private static void loadSource(EventSetInterface event, Object callTarget, boolean isLiveCycle) {
    GlGround targetClass = (GlGround) callTarget;
    // Passes the LoadState model so the view can take the source information from it.
    targetClass.onSourceLoaded(event.<LoadState>getStateModel(LoadState.class));
  }

  private static void previewDirtyRender(EventSetInterface event, Object callTarget, boolean isLiveCycle) {
    GlGround targetClass = (GlGround) callTarget;
    targetClass.previewForceRendering();
  }

  private static void requestRedrawPreview(EventSetInterface event, Object callTarget, boolean isLiveCycle) {
    GlGround targetClass = (GlGround) callTarget;
    targetClass.previewForceRendering();
  }

  private static void pauseGround(EventSetInterface event, Object callTarget, boolean isLiveCycle) {
    GlGround targetClass = (GlGround) callTarget;
    // Acts only when isLiveCycle is false. When it is true, the pause is ignored and onPauseEvent2
    // is not called.
    if (isLiveCycle) {
      return;
    }

    targetClass.onPauseEvent2();
  }

  private static void resumeGround(EventSetInterface event, Object callTarget, boolean isLiveCycle) {
    GlGround targetClass = (GlGround) callTarget;
    // Mirrors pauseGround: onResumeEvent2 runs only when isLiveCycle is false.
    if (isLiveCycle) {
      return;
    }

    targetClass.onResumeEvent2();
  }

  /**
   * Named Call implementation that is stored under EditorShowState.PREVIEW_DIRTY.
   */
  static class RedrawPreviewCall implements Call {
    @Override
    public void call(EventSetInterface event, Object callTarget, boolean isLiveCycle) {
      requestRedrawPreview(event, callTarget, isLiveCycle);
    }
  }

  static class PreviewDirtyRenderCall implements Call {
    @Override
    public void call(EventSetInterface event, Object callTarget, boolean isLiveCycle) {
      previewDirtyRender(event, callTarget, isLiveCycle);
    }
  }

  /**
   * Used for LoadState.SOURCE_INFO, the one synchronous key whose handler hands a state model
   * other than LayerListSettings to the view.
   */
  static class LoadSourceCall implements Call {
    @Override
    public void call(EventSetInterface event, Object callTarget, boolean isLiveCycle) {
      loadSource(event, callTarget, isLiveCycle);
    }
  }

  static class RefreshPreviewCall implements Call {
    @Override
    public void call(EventSetInterface event, Object callTarget, boolean isLiveCycle) {
      requestRefreshPreview(event, callTarget, isLiveCycle);
    }
  }

  /**
   * The only named Call in mainThreadCalls. It is stored under EditorShowState.PREVIEW_IS_READY
   * and ends in onPreviewRendered.
   */
  static class PreviewRenderedCall implements Call {
    @Override
    public void call(EventSetInterface event, Object callTarget, boolean isLiveCycle) {
      renderedPreview(event, callTarget, isLiveCycle);
    }
  }

}
