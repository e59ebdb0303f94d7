/*
 * Shows the user's coin balance and coin information by fetching both in parallel, pushing results
 * into CoinInformationViewModel, and observing its LiveData to update the screen. The list adapter
 * and observers are wired in onCreate before the first load, and every later reload goes through
 * loadCoinInformation.
 */
package jp.co.garriren.fenberex.feature.premium.ui.coin.information

import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.co.garriren.fenberex.activities.BaseActivity2
import jp.co.garriren.fenberex.databinding.ActivityCoinInformationBinding
import jp.co.garriren.fenberex.legacy.api.Client
import jp.co.garriren.fenberex.legacy.utils.firebaseananlysis.AnalyticsLogger

class CoinInformationActivity : BaseActivity2() {
    lateinit var binding: ActivityCoinInformationBinding
    val viewModel by viewModels<CoinInformationViewModel>()

    /**
     * Reloads data whenever a launched activity returns, whatever its result code, so the screen
     * refreshes after a purchase flow.
     */
    val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            loadCoinInformation()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCoinInformationBinding.inflate(
            layoutInflater,
            null,
            false
        )
        setContentView(binding.root)

        // The adapter receives the view model's item list directly, so it reads whatever that list
        // holds when notified.
        val adapter = CoinPointAdapter(viewModel.items)

        binding.apply {
            recyclerView.layoutManager = LinearLayoutManager(this@CoinInformationActivity)
            recyclerView.adapter = adapter
            imgBack.setOnClickListener(BackClickListener(this@CoinInformationActivity))
            tvBuyCoin.setOnClickListener(BuyCoinClickListener(this@CoinInformationActivity))
        }

        // Observers are registered before the first load so that the first emitted values are not
        // missed.
        viewModel.totalPoint.observe(this, TotalPointObserver(this))
        viewModel.coinBalance.observe(this, CoinBalanceObserver(this))
        viewModel.errorMessage.observe(this, ErrorObserver(this))

        loadCoinInformation()
    }

    /**
     * Each call starts a fresh request pair, and its subscription is tracked in the view model's
     * disposables.
     */
    fun loadCoinInformation() {
        val apiV3 = Client.getApiV3()
        // Zip emits only when both requests succeed; if either fails, the error consumer runs and
        // no pair is produced.
        Single.zip(
            apiV3.getCoinBalances()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(CoinBalanceMapper()),
            apiV3.getCoinInformation()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(CoinErrorMapper())
        ) { coinBalanceResponse, errorResponse ->
            return@zip Pair(coinBalanceResponse, errorResponse)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess(GameDayClickListener(viewModel))
            .doFinally(RefreshListener(viewModel))
            .subscribe({ }, YouTubeVideoIdListener(viewModel))
            .also {
                // Adding the subscription lets the view model dispose of it, so in-flight requests
                // do not outlive it.
                viewModel.disposables.add(it)
            }
    }

    override fun onResume() {
        super.onResume()
        // Logs the screen on each resume, not just on creation.
        AnalyticsLogger.logScreen("コイン情報", "/settings/coin/")
    }
}
