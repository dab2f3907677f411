package com.bin.calllogs;

import androidx.databinding.BindingBuildInfo;

/**
 * A dummy class that is used by data binding for its annotation processing logic.
 */
@BindingBuildInfo
public class DataBindingTriggerClass {
}
