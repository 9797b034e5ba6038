/*
 * Lets a view in the voice room reach the room screen's view models: the room, its control and
 * its IM view models, taken from the screen the view lives in. ViewModelWrapperDefaults holds the
 * shared ways of getting them.
 */
package com.quadario.chatlive.voiceroom.viewmodel;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.quadario.chatlive.base.utils.ViewModelUtils;
import com.quadario.chatlive.base.viewmodel.IMViewModel;

/**
 * Implementers supply six getters; ViewModelWrapperDefaults gives one static body for each, so an
 * implementer can just pass itself in.
 */
public interface IVoiceRoomViewModelWrapper {

    VoiceRoomViewModel getVoiceRoomViewModel();

    VoiceRoomControlViewModel getControllerViewModel();

    IMViewModel getIMViewModel();

    IMViewModel getMIMViewModel();

    VoiceRoomControlViewModel getMVoiceRoomControlViewModel();

    VoiceRoomViewModel getMVoiceRoomViewModel();

    /**
     * Holds no state: each helper works out its answer from the wrapper it is given, each time it
     * is called.
     */
    final class ViewModelWrapperDefaults {

        private ViewModelWrapperDefaults() {
        }

        /**
         * Precondition: the wrapper must be a View whose context is a FragmentActivity; otherwise
         * either cast throws ClassCastException.
         */
        private static FragmentActivity activity(IVoiceRoomViewModelWrapper wrapper) {
            return (FragmentActivity) ((View) wrapper).getContext();
        }

        /**
         * Nothing is cached here: each call looks the view model up again through ViewModelUtils
         * on the view's activity.
         */
        public static VoiceRoomViewModel getVoiceRoomViewModel(IVoiceRoomViewModelWrapper wrapper) {
            return ViewModelUtils.getViewModel(activity(wrapper), VoiceRoomViewModel.class);
        }

        public static VoiceRoomControlViewModel getControllerViewModel(IVoiceRoomViewModelWrapper wrapper) {
            return ViewModelUtils.getViewModel(activity(wrapper), VoiceRoomControlViewModel.class);
        }

        public static IMViewModel getIMViewModel(IVoiceRoomViewModelWrapper wrapper) {
            return ViewModelUtils.getViewModel(activity(wrapper), IMViewModel.class);
        }

        /**
         * The M-prefixed helpers below only delegate, so getMIMViewModel and getIMViewModel give
         * the same result for one wrapper, as do the other two pairs.
         */
        public static IMViewModel getMIMViewModel(IVoiceRoomViewModelWrapper wrapper) {
            return getIMViewModel(wrapper);
        }

        public static VoiceRoomControlViewModel getMVoiceRoomControlViewModel(IVoiceRoomViewModelWrapper wrapper) {
            return getControllerViewModel(wrapper);
        }

        public static VoiceRoomViewModel getMVoiceRoomViewModel(IVoiceRoomViewModelWrapper wrapper) {
            return getVoiceRoomViewModel(wrapper);
        }
    }
}
