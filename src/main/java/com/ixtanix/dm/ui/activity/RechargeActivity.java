/*
 * Lets the user pick a discounted game, enter an amount and choose a payment channel, then passes
 * the computed figures to a payment activity. Loading starts with requestGames(). Choosing a game
 * in the spinner stores it in mGame and fires requestRebate() and requestCurrency(), whose replies
 * fill the promotion list and mCurrency. Each reply checks that mGame is still the game it was
 * sent for, so a late answer for an earlier choice is dropped. updateRebate() rebuilds the
 * discount text whenever the game, the rate or the typed amount changes, and onClick() reuses the
 * same rate() and inputMoney() figures for the payment extras.
 */
package com.ixtanix.dm.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtanix.dm.Api.Apis;
import com.ixtanix.dm.R;
import com.ixtanix.dm.pay.BankEcopayActivity;
import com.ixtanix.dm.pay.NowpayActivity;
import com.ixtanix.dm.ui.BaseActivity;
import com.ixtanix.dm.util.Constants;
import com.ixtanix.dm.util.L;
import com.ixtanix.dm.util.SharedPreUtil;
import com.ixtanix.dm.util.T;
import com.ixtanix.dm.view.StatusViewLayout;
import com.github.czy1121.view.RoundButton;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值中心：选择游戏（折扣）、金额和支付方式
 */
public class RechargeActivity extends BaseActivity {

    /**
     * Request code that onActivityResult matches to show the payment screen's returned "msg".
     */
    private static final int REQUEST_PAY = 0x10;

    @BindView(R.id.recharge_pay_way)
    Spinner mPayWay;
    @BindView(R.id.recharge_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.recharge_status_view)
    StatusViewLayout mStatusView;
    @BindView(R.id.recharge_game)
    Spinner mRebateSpinner;
    @BindView(R.id.recharge_rebate)
    TextView mRebate;
    @BindView(R.id.recharge_pay)
    RoundButton mPay;
    @BindView(R.id.recharge_input_number)
    EditText mInputNumber;

    /**
     * Backs the game spinner. The ArrayAdapter shows each entry through RebateGame.toString(),
     * which is its game name, and is told to redraw after requestGames() refills the list.
     */
    private final List<RebateGame> mGameList = new ArrayList<>();
    /**
     * Rows for the promotion list; each requestRebate() reply for the current game replaces them
     * all.
     */
    private final List<RebateActivity> mActivityList = new ArrayList<>();
    private ArrayAdapter<RebateGame> mGameAdapter;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mActivityAdapter;
    /**
     * The currently selected game. It stays null until the spinner reports a selection, and until
     * then updateRebate() shows nothing and onClick() returns.
     */
    private RebateGame mGame;
    /**
     * Exchange rate for mGame, or null while unknown. It is cleared on each game change so the
     * previous game's rate is never shown beside the new game.
     */
    private Currency mCurrency;
    /**
     * Formats displayed money with the device locale, unlike the Locale.US text sent to payment.
     */
    private final NumberFormat numberFormat = NumberFormat.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);
        setTitle("充值中心");
        // Caps shown amounts at two decimals; for example 8.5 shows as "8.5" and 8.3333 shows as
        // "8.33".
        numberFormat.setMaximumFractionDigits(2);

        mGameAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, mGameList);
        mGameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mRebateSpinner.setAdapter(mGameAdapter);
        mRebateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Clearing mCurrency and calling updateRebate() before the requests shows the new
                // game's discount at once without a stale exchange rate. The rate reappears when
                // requestCurrency() answers.
                mGame = mGameList.get(position);
                mCurrency = null;
                updateRebate();
                requestRebate();
                requestCurrency();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mInputNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes the payable and coin amounts on every edit; inputMoney() turns empty
                // or partial text into 0.
                updateRebate();
            }
        });

        mActivityAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
                // An empty anonymous subclass is needed because RecyclerView.ViewHolder is
                // abstract; rows look up text1 and text2 each time they are bound.
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                RebateActivity item = mActivityList.get(position);
                ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(item.title);
                ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(item.content);
            }

            @Override
            public int getItemCount() {
                return mActivityList.size();
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mActivityAdapter);

        mStatusView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads only the game list; the per-game requests run again only when the
                // spinner selects an entry.
                requestGames();
            }
        });
        requestGames();
    }

    /**
     * Common body fields for every request here. Each call returns a fresh map, so callers can add
     * their own "a" and "b" keys without affecting other requests.
     */
    private HashMap<String, String> params() {
        HashMap<String, String> params = new HashMap<>();
        params.put("x", Constants.CHANNEL_X);
        params.put("y", Constants.CHANNEL_Y);
        return params;
    }

    // 充值返利游戏
    private void requestGames() {
        mStatusView.showLoading();
        HashMap<String, String> params = params();
        params.put("a", Constants.CHANNEL_ID);
        // tag(this) lets onDestroy cancel every request from this activity in one call.
        OkGo.post(Apis.URL_DISCOUNT_GAME_LIST).tag(this).upJson(new JSONObject(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                L.d("充值返利游戏：" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Any code other than 1 shows the server's msg as the error and leaves the
                    // previous game list unchanged.
                    if (jsonObject.getInt("code") != 1) {
                        mStatusView.showError(jsonObject.getString("msg"));
                        return;
                    }
                    JSONArray data = jsonObject.getJSONArray("data");
                    mGameList.clear();
                    for (int i = 0; i < data.length(); i++) {
                        mGameList.add(new Gson().fromJson(data.getJSONObject(i).toString(), RebateGame.class));
                    }
                    mGameAdapter.notifyDataSetChanged();
                    // An empty list shows the empty state. mGame is not reset here.
                    if (mGameList.isEmpty()) {
                        mStatusView.showEmpty();
                    } else {
                        mStatusView.showContent();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mStatusView.showError();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                mStatusView.showError();
            }
        });
    }

    // 累计充值优惠活动
    private void requestRebate() {
        // Snapshots mGame so the callback can tell whether the user has switched games since the
        // request went out. "b" sends the stored user name, or "" if none is stored.
        final RebateGame game = mGame;
        HashMap<String, String> params = params();
        params.put("a", String.valueOf(game.appid));
        params.put("b", (String) SharedPreUtil.getParam(this, "user_name", ""));
        OkGo.post(Apis.URL_GAME_REBATE).tag(this).upJson(new JSONObject(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                L.d("充值优惠活动：" + s);
                // A reply for a game that is no longer selected is ignored, so it cannot overwrite
                // the current list.
                if (game != mGame) {
                    return;
                }
                // The list is cleared before parsing, so a non-1 code or a parse failure leaves it
                // empty instead of showing the previous game's promotions. data is read before the
                // code check, so a reply without a data array also ends with an empty list.
                mActivityList.clear();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray data = jsonObject.getJSONArray("data");
                    if (jsonObject.getInt("code") == 1) {
                        for (int i = 0; i < data.length(); i++) {
                            mActivityList.add(new Gson().fromJson(data.getJSONObject(i).toString(), RebateActivity.class));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mActivityAdapter.notifyDataSetChanged();
            }
        });
    }

    // 游戏币兑换比例
    private void requestCurrency() {
        final RebateGame game = mGame;
        HashMap<String, String> params = params();
        params.put("a", String.valueOf(game.appid));
        OkGo.post(Apis.URL_CURRENCY).tag(this).upJson(new JSONObject(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                L.d("游戏币：" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only a code-1 reply for the still-selected game sets mCurrency. In every
                    // other case it stays null, and the text keeps leaving out the exchange rate.
                    if (game == mGame && jsonObject.getInt("code") == 1) {
                        mCurrency = new Gson().fromJson(jsonObject.getJSONObject("data").toString(), Currency.class);
                        updateRebate();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private double inputMoney() {
        try {
            // Blank or non-numeric text gives 0, which onClick() treats as no amount entered.
            return Double.parseDouble(mInputNumber.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private double rate() {
        try {
            // rebate is the fraction of full price as text, for example "0.8". Null or unparsable
            // text, or a null mGame, throws a RuntimeException here, and the method falls back to
            // 1, meaning no discount.
            return Double.parseDouble(mGame.rebate);
        } catch (RuntimeException e) {
            return 1;
        }
    }

    private void updateRebate() {
        if (mGame == null) {
            mRebate.setText("");
            return;
        }
        double rate = rate();
        // A rate below 1 shows as a discount out of ten, for example 0.8 gives "折扣：8折". A rate of
        // 1 or more shows "暂无折扣".
        StringBuilder text = new StringBuilder(rate < 1 ? "折扣：" + numberFormat.format(rate * 10) + "折" : "暂无折扣");
        if (mCurrency != null) {
            text.append("，1元=").append(mCurrency.ratio).append(mCurrency.name);
        }
        double money = inputMoney();
        if (money > 0) {
            // Worked example: with amount 100, rate 0.8 and ratio 10, the user pays 80 and gets
            // 1000 coins. Coins come from the full typed amount, not the discounted one, and the
            // int cast drops any fraction.
            text.append("\n实付：").append(numberFormat.format(money * rate)).append("元");
            if (mCurrency != null) {
                text.append("，获得").append((int) (money * mCurrency.ratio)).append(mCurrency.name);
            }
        }
        mRebate.setText(text);
    }

    @OnClick(R.id.recharge_pay)
    public void onClick() {
        // mGame is checked before the amount, so nothing happens without a game. After that, a
        // zero or negative amount flags the field and keeps focus on it.
        mInputNumber.setError(null);
        double money = inputMoney();
        if (mGame == null) {
            return;
        }
        if (money <= 0) {
            mInputNumber.setError("请输入充值金额");
            mInputNumber.requestFocus();
            return;
        }
        Constants.hideSoftInput(this);
        // Spinner position 0 picks NowpayActivity; any other position picks BankEcopayActivity.
        Intent intent = new Intent(this, mPayWay.getSelectedItemPosition() == 0 ? NowpayActivity.class : BankEcopayActivity.class);
        // "amount" is the raw trimmed text. "ramount" is the discounted amount fixed to two
        // decimals with Locale.US, so it always uses a dot, for example 99.9 * 0.8 gives "79.92".
        intent.putExtra("amount", mInputNumber.getText().toString().trim());
        intent.putExtra("ramount", String.format(Locale.US, "%.2f", money * rate()));
        intent.putExtra("rebate", mGame.rebate);
        // Sends 0 coins while the exchange rate has not arrived.
        intent.putExtra("currency_amount", mCurrency == null ? 0 : (int) (money * mCurrency.ratio));
        intent.putExtra("appid", mGame.appid);
        startActivityForResult(intent, REQUEST_PAY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Shows the payment screen's message only when it returned one, whatever the result code.
        if (requestCode == REQUEST_PAY && data != null && data.getStringExtra("msg") != null) {
            T.showToast(this, data.getStringExtra("msg"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding requests tagged with this activity, so their callbacks do not touch
        // views after destroy.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Gson fills these fields from each game's JSON object, so the field names must match the JSON
     * keys.
     */
    static class RebateGame {
        int appid;
        String gamename;
        String rebate;

        @Override
        public String toString() {
            return gamename;
        }
    }

    static class RebateActivity {
        String title;
        String content;
    }

    /**
     * ratio is the number of coins per one yuan, and name is the coin's display name; Gson fills
     * both from the reply's data object.
     */
    static class Currency {
        int ratio;
        String name;
    }
}
