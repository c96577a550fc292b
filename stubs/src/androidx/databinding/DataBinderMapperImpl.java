// Stand-in for the androidx data-binding runtime: the mapper the data-binding compiler generates
// for an app. It merges the app's own mapper (com.talnenix.meldetro.DataBinderMapperImpl).
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.talnenix.meldetro.DataBinderMapperImpl());
    }
}
