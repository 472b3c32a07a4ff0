package com.seltafen.fitness.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.seltafen.fitness.databinding.ActivityHomeBinding
import com.seltafen.fitness.modules.home.viewmodel.HomeActivityViewModel
import com.seltafen.fitness.ui.core.BaseScopeActivity
import com.seltafen.repository.core.ChatRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.prefs.AppPreference
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The app's main screen: its sections in the content container, chosen in the bottom navigation. */
class HomeActivity : BaseScopeActivity<HomeActivityViewModel, ActivityHomeBinding>() {
    override val viewModel: HomeActivityViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The signed-in user and their trainer load from the server.
        val preference: AppPreference = get()
        UserRepository.connect(preference.getUserId())
        TrainerRepository.connect(preference.getTrainerId())
        ChatRepository.connect(preference.getUserId())
        super.onCreate(savedInstanceState)
        // The chat data stays live while the home screen runs.
        ChatRepository.groupPartOf.observe(this, GroupPartResourceObserver)
        ChatRepository.groupDetails.observe(this, GroupDetailResourceObserver)
        ChatRepository.groupChats.observe(this, GroupChatsObserver)
        ChatRepository.groupChatsMap.observe(this, GroupChatsMapObserver)
    }

    override fun getBindingView(inflater: LayoutInflater): ActivityHomeBinding =
        ActivityHomeBinding.inflate(inflater)

    fun showBottomNavigation() {
        _binding?.bottomNavigation?.visibility = View.VISIBLE
    }
}
