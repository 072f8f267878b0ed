package androidx.databinding;

/** The app-level mapper DataBindingUtil loads: it hands on to this module's mapper. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    /**
     * Each module mapper added here is searched when a binding class is looked up, so one left out
     * means its layouts don't bind.
     */
    DataBinderMapperImpl() {
        addMapper(new jun.ace.piecontrol.DataBinderMapperImpl());
    }
}
