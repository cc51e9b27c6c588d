package ly.img.android.pesdk.ui.viewholder;


import ly.img.android.pesdk.utils.ThreadUtils;

/** The init replay of ColorPipetteState.SMOOTH_COLOR on the main thread. */
class $ColorViewHolder_EventAccessor$2 extends ThreadUtils.MainThreadRunnable {

    final ColorViewHolder holder;


    $ColorViewHolder_EventAccessor$2(ColorViewHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.onColorValueChanged();
    }
}
