// Stand-in for IPickerViewData (com.contrarywind.interfaces, the wheel of Android-PickerView): an option item that gives its own display text.
package com.contrarywind.interfaces;

public interface IPickerViewData {

    String getPickerViewText();
}
