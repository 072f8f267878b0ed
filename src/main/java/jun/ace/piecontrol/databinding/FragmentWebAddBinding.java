/*
 * Binding for adding a web entry: label and URL fields, each inside its own Material input layout,
 * plus OK and cancel texts, all looked up by id once when the binding is made.
 */
package jun.ace.piecontrol.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.google.android.material.textfield.TextInputLayout;
import jun.ace.piecontrol.R;

/** Binding of layout/fragment_web_add (hand-written: no binding compiler runs here). */
public class FragmentWebAddBinding extends BaseBinding {
    /**
     * Text lives in edLabel and edUrl; tilLabel and tilUrl are their TextInputLayout wrappers, the
     * Material views that show a hint and an error message.
     */
    public final EditText edLabel;
    public final EditText edUrl;
    public final TextInputLayout tilLabel;
    public final TextInputLayout tilUrl;
    public final TextView tvOk;
    public final TextView tvCancel;

    public FragmentWebAddBinding(DataBindingComponent component, View root) {
        super(component, root);
        edLabel = root.findViewById(R.id.ed_label);
        edUrl = root.findViewById(R.id.ed_url);
        tilLabel = root.findViewById(R.id.til_label);
        tilUrl = root.findViewById(R.id.til_url);
        tvOk = root.findViewById(R.id.tv_ok);
        tvCancel = root.findViewById(R.id.tv_cancel);
    }
}
