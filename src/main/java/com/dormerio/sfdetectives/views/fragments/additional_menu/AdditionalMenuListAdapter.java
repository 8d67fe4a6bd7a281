/*
 * Adapts a list of menu items to a ListView, inflating one row per item and filling it with the
 * item's text and icon. It keeps the caller's own list, so items the caller adds later are counted
 * and shown.
 */
package com.dormerio.sfdetectives.views.fragments.additional_menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormerio.sfdetectives.R;
import com.dormerio.sfdetectives.objects.ItemMenuObject;

import java.util.List;

public class AdditionalMenuListAdapter extends BaseAdapter {
    Context ctx;
    LayoutInflater lInflater;
    List<ItemMenuObject> itemMenuObjects;

    public AdditionalMenuListAdapter(Context context, List<ItemMenuObject> itemMenuObjects) {
        ctx = context;
        // Stores the caller's list rather than a copy, so its size and contents at draw time
        // decide the rows.
        this.itemMenuObjects = itemMenuObjects;
        lInflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // кол-во элементов
    @Override
    public int getCount() {
        return itemMenuObjects.size();
    }

    // элемент по позиции
    @Override
    public Object getItem(int position) {
        return itemMenuObjects.get(position);
    }

    // id по позиции
    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids follow the list order and not the items.
        return position;
    }

    // пункт списка
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // используем созданные, но не используемые view
        View view = convertView;
        // Inflates only when no recycled row is offered; a reused row just gets its text and icon
        // replaced.
        if (view == null) {
            view = lInflater.inflate(R.layout.additional_menu_list_item, parent, false);
        }

        ItemMenuObject itemMenuObject = getItemMenuObject(position);

        // заполняем View в пункте списка данными: текст и иконка
        ((TextView) view.findViewById(R.id.menu_item_text_tv)).setText(itemMenuObject.getText());
        ((ImageView) view.findViewById(R.id.menu_item_icon_iv)).setImageResource(itemMenuObject.getIconId());
        return view;
    }

    // пункт меню по позиции
    ItemMenuObject getItemMenuObject(int position) {
        // Casts the Object returned by getItem back to the menu item type; getItem throws for a
        // position outside the list.
        return (ItemMenuObject) getItem(position);
    }
}
