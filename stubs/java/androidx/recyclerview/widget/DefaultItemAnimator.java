// Stand-in for AndroidX DefaultItemAnimator, written for this project: the stand-in RecyclerView does not animate.
package androidx.recyclerview.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
