package androidx.databinding;

/**
 * The app-wide mapper that DataBindingUtil loads by name. It merges the app module's mapper, which
 * in turn lists the base adapters mapper as its dependency.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.bin.calllogs.DataBinderMapperImpl());
  }
}
