package jun.ace.piecontrol.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Common part of the hand-written bindings (no binding compiler runs here): the views are looked
 * up once by id and no expression is bound, so there is nothing to execute or observe.
 */
public abstract class BaseBinding extends ViewDataBinding {
    protected BaseBinding(DataBindingComponent component, View root) {
        // Zero local fields: no observable is tracked, so onFieldChange is never called.
        super(component, root, 0);
        // Tags the root so DataBindingUtil.getBinding(root) finds this binding.
        setRootTag(root);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Declines every variable; a binding that has one overrides this.
        return false;
    }
}
