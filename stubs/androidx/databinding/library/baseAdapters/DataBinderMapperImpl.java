// Stand-in for the data-binding base adapters' mapper (served only as an AAR): a mapper with no bindings.
package androidx.databinding.library.baseAdapters;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
}
