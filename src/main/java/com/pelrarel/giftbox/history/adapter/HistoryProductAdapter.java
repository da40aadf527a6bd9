/*
 * Shows exchange history entries in a RecyclerView and binds each row to one of two sub-layouts
 * inside the same item view. Entries whose product has discount type 0 use the start layout with a
 * status icon. All other entries use the finish layout, which shows the redeem code and its
 * buttons. Taps on a whole row and on three controls of the finish layout go to a single
 * ProductActionListener with the row's position. setItems replaces the list reference and redraws
 * every row.
 */
package com.pelrarel.giftbox.history.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrarel.giftbox.R;
import com.pelrarel.giftbox.bean.ProductExchangeHistoryBean;
import com.pelrarel.giftbox.reward.bean.ProductBean;
import com.pelrarel.giftbox.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HistoryProductAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ProductExchangeHistoryBean> items;
    /**
     * Package-visible so the inner view holder's row click can read it; while it is null, every
     * tap is ignored.
     */
    ProductActionListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns a ProductViewHolder.
        bindHolder((ProductViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public HistoryProductAdapter(Context context) {
        super();
        this.context = context;
        // Starts with an empty list so getItemCount returns 0 before setItems is called.
        items = new ArrayList<>();
    }

    public ProductViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row layout params suited
        // to the RecyclerView, which attaches the row itself.
        return new ProductViewHolder(LayoutInflater.from(context).inflate(R.layout.item_product_exchange_history, parent, false));
    }

    public void setItems(List<ProductExchangeHistoryBean> items) {
        // The list is kept by reference; changes the caller makes to it later appear only after
        // another notify.
        this.items = items;
        notifyDataSetChanged();
    }

    public void bindHolder(ProductViewHolder holder, final int position) {
        // With an empty list getItemCount is 0, so this guard only skips binding when there are no
        // items.
        if (items.size() != 0) {
            ProductExchangeHistoryBean bean = items.get(position);
            ProductBean product = bean.getProduct();

            // Holders are reused, so each bind sets both layouts' visibility explicitly; the
            // branch below then sets the final pair.
            holder.finishLayout.setVisibility(View.VISIBLE);
            holder.startLayout.setVisibility(View.GONE);
            // Discount type 0 selects the start layout; any other value selects the finish layout.
            if (product.getDiscount_type() == 0) {
                holder.finishLayout.setVisibility(View.GONE);
                holder.startLayout.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(context, holder.startIcon, product.getIcon());
                holder.startName.setText(product.getName());
                holder.startRedeemTime.setText(bean.getRedeem_time());
                // Status mapping: 2 shows unverifed, 1 and 3 both show verifying, and any other
                // value, for example 0, shows completed.
                if (bean.getStatus() == 2) {
                    holder.statusIcon.setBackgroundResource(R.drawable.unverifed);

                } else if (bean.getStatus() == 1) {
                    holder.statusIcon.setBackgroundResource(R.drawable.verifying);
                } else if (bean.getStatus() == 3) {
                    holder.statusIcon.setBackgroundResource(R.drawable.verifying);
                } else {
                    holder.statusIcon.setBackgroundResource(R.drawable.completed);
                }
            } else {
                holder.finishLayout.setVisibility(View.VISIBLE);
                holder.startLayout.setVisibility(View.GONE);
                ImageLoader.loadImage(context, holder.finishIcon, product.getIcon());
                holder.finishName.setText(product.getName());
                holder.finishRedeemTime.setText(bean.getRedeem_time());
                // Appending an empty string turns the code into text whatever its type; by Java
                // string concatenation, a null reference is shown as the word null.
                holder.redeemCodeText.setText(bean.getRedeem_code() + "");

                // A new listener is set on each bind and replaces the one from the row this holder
                // showed before; it uses the position captured at bind time, not the position at
                // tap time.
                holder.howToUseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onHowToUseClick(position);
                        }
                    }
                });
                holder.copyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onCopyCodeClick(position);
                        }
                    }
                });
                holder.redeemCodeTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onRedeemCodeClick(position);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Each child view is looked up inside its own sub-layout, so a given id is found only under
     * that container.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {

        private View startLayout;
        private ImageView startIcon;
        private TextView startName;
        private TextView startRedeemTime;
        private ImageView statusIcon;

        private View finishLayout;
        private ImageView finishIcon;
        private TextView finishName;
        private TextView finishRedeemTime;
        private TextView redeemCodeTitle;
        private TextView redeemCodeText;
        private TextView copyButton;
        private TextView howToUseButton;

        public ProductViewHolder(final View v) {
            super(v);

            finishLayout = v.findViewById(R.id.layout_finish);
            startLayout = v.findViewById(R.id.layout_start);

            finishIcon = (ImageView) finishLayout.findViewById(R.id.product_icon);
            finishName = (TextView) finishLayout.findViewById(R.id.product_name);
            finishRedeemTime = (TextView) finishLayout.findViewById(R.id.product_redeem_time);
            redeemCodeTitle = (TextView) finishLayout.findViewById(R.id.title_redeem_code);
            redeemCodeText = (TextView) finishLayout.findViewById(R.id.redeem_code);
            copyButton = (TextView) finishLayout.findViewById(R.id.copy);
            howToUseButton = (TextView) finishLayout.findViewById(R.id.buy);

            startIcon = (ImageView) startLayout.findViewById(R.id.icon);
            startName = (TextView) startLayout.findViewById(R.id.name);
            startRedeemTime = (TextView) startLayout.findViewById(R.id.redeem_time);
            statusIcon = (ImageView) startLayout.findViewById(R.id.status);

            // Set once per holder; getAdapterPosition reads the position when the tap happens, so
            // it follows rows that have moved since they were bound.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    public void setListener(ProductActionListener listener) {
        this.listener = listener;
    }

    /**
     * Every callback receives the row position, which the host maps back to the list it passed to
     * setItems.
     */
    public interface ProductActionListener {
        void onItemClick(int position);

        void onHowToUseClick(int position);

        void onRedeemCodeClick(int position);

        void onCopyCodeClick(int position);
    }
}
