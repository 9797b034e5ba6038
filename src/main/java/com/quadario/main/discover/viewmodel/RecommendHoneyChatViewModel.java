/*
 * The recommended-host dialog's view model; the dialog keeps a field of this type and calls
 * nothing on it.
 */
package com.quadario.main.discover.viewmodel;

import androidx.lifecycle.ViewModel;

public class RecommendHoneyChatViewModel extends ViewModel {
}
