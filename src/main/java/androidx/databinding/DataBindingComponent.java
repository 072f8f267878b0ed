package androidx.databinding;

/** The app's binding component: no layout uses an instance binding adapter, so it has no getter. */
public interface DataBindingComponent {
}
