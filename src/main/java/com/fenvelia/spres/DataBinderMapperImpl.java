/*
 * Data binding mapper whose static block builds an empty SparseIntArray and whose
 * collectDependencies names only the library's base adapters mapper as a dependency.
 */
package com.fenvelia.spres;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  static {
    new SparseIntArray(0);
  }

  public DataBinderMapperImpl() {
  }

  @Override
  public List<androidx.databinding.DataBinderMapper> collectDependencies(
      ) {
    // Capacity one fits the single entry.
    ArrayList<androidx.databinding.DataBinderMapper> result = new ArrayList<androidx.databinding.DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

}
