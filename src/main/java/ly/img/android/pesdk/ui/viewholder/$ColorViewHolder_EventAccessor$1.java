package ly.img.android.pesdk.ui.viewholder;


import ly.img.android.pesdk.utils.ThreadUtils;

/** The init replay of ColorPipetteState.POSITION on the main thread. */
class $ColorViewHolder_EventAccessor$1 extends ThreadUtils.MainThreadRunnable {

    final ColorViewHolder holder;


    $ColorViewHolder_EventAccessor$1(ColorViewHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.onPositionChanged();
    }
}
