/*
 * Empty class that holds the BindingBuildInfo annotation for the data-binding build.
 */
package com.example.administrator;

@android.databinding.BindingBuildInfo
public class DataBindingInfo {
}
