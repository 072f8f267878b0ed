/*
 * Gives a memo row's text view as a final field, found by id once when the binding is built;
 * MemoAdapter writes each entry's content into it on bind.
 */
package jun.ace.piecontrol.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import jun.ace.piecontrol.R;

/** Binding of layout/list_noti_memo (hand-written: no binding compiler runs here). */
public class ListNotiMemoBinding extends BaseBinding {
    public final TextView tvMemo;

    public ListNotiMemoBinding(DataBindingComponent component, View root) {
        super(component, root);
        tvMemo = root.findViewById(R.id.tv_memo);
    }
}
