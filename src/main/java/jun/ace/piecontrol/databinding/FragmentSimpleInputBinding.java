/*
 * Binding for a single-field input dialog. The title, the text field, its Material input layout
 * and the OK and cancel texts are found by id once in the constructor and held in final fields.
 */
package jun.ace.piecontrol.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import com.google.android.material.textfield.TextInputLayout;
import jun.ace.piecontrol.R;

/** Binding of layout/fragment_simple_input (hand-written: no binding compiler runs here). */
public class FragmentSimpleInputBinding extends BaseBinding {
    public final TextView title;
    public final EditText edit;
    public final TextInputLayout inputLayout;
    public final TextView tvOk;
    public final TextView tvCancel;

    /**
     * The lookups run after super, which tags the root view with this binding; any id missing from
     * the layout leaves its field null.
     */
    public FragmentSimpleInputBinding(DataBindingComponent component, View root) {
        super(component, root);
        title = root.findViewById(R.id.title);
        edit = root.findViewById(R.id.edit);
        inputLayout = root.findViewById(R.id.input_layout);
        tvOk = root.findViewById(R.id.tv_ok);
        tvCancel = root.findViewById(R.id.tv_cancel);
    }
}
