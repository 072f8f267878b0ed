/*
 * Binding for the notification memo layout. The constructor finds the memo field, the toast text,
 * the add and cancel buttons, the copy and paste icons and the memo list by id. The binding also
 * carries one variable, a NotiMemoVM, set either directly or through setVariable.
 */
package jun.ace.piecontrol.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import jun.ace.piecontrol.BR;
import jun.ace.piecontrol.R;
import jun.ace.piecontrol.notimemo.NotiMemoVM;

/** Binding of layout/layout_noti_memo (hand-written: no binding compiler runs here). */
public class LayoutNotiMemoBinding extends BaseBinding {
    public final EditText etMemo;
    public final TextView tvNotiMemoToast;
    public final View btNotiMemoAdd;
    public final View btNotiMemoCancel;
    public final ImageView ivCopy;
    public final ImageView ivPaste;
    public final RecyclerView rvMemos;
    private NotiMemoVM mVm;

    public LayoutNotiMemoBinding(DataBindingComponent component, View root) {
        super(component, root);
        etMemo = root.findViewById(R.id.et_memo);
        tvNotiMemoToast = root.findViewById(R.id.tv_noti_memo_toast);
        btNotiMemoAdd = root.findViewById(R.id.bt_noti_memo_add);
        btNotiMemoCancel = root.findViewById(R.id.bt_noti_memo_cancel);
        ivCopy = root.findViewById(R.id.iv_copy);
        ivPaste = root.findViewById(R.id.iv_paste);
        rvMemos = root.findViewById(R.id.rv_memos);
    }

    /**
     * Goes through ViewDataBinding.bind with the default component and this layout's id, so the
     * binding comes from the registered mapper for layout_noti_memo; the cast fails if that mapper
     * returns another type.
     */
    public static LayoutNotiMemoBinding bind(View view) {
        return (LayoutNotiMemoBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.layout_noti_memo);
    }

    public NotiMemoVM getVm() {
        return mVm;
    }

    /**
     * Only stores the view model: executeBindings does nothing, so setting it updates no view.
     */
    public void setVm(NotiMemoVM vm) {
        mVm = vm;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Only BR.vm is accepted; any other id returns false to signal that this binding has no
        // such variable, and a value that is not a NotiMemoVM throws ClassCastException at the
        // cast.
        if (variableId != BR.vm) return false;
        setVm((NotiMemoVM) value);
        return true;
    }
}
