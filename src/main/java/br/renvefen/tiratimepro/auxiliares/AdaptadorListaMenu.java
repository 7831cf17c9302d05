/*
 * Supplies the rows of a menu list, each built from the linha_menu layout with a title, an icon
 * resource and a description taken from three parallel arrays at the same index. The row count
 * comes from the title array alone, so the icon and description arrays must be at least as long,
 * or getView fails with an index error.
 */
package br.renvefen.tiratimepro.auxiliares;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.renvefen.tiratimepro.R;

public class AdaptadorListaMenu extends BaseAdapter {

    private String[] texto;
    private int[] imagem;
    private String[] desc;
    private Context context;

    /**
     * The arrays are kept as given, and position i in each of them describes the same menu entry.
     */
    public AdaptadorListaMenu(Context context, int[] imagem, String[] texto, String desc[]) {
        this.context = context;
        this.imagem = imagem;
        this.texto = texto;
        this.desc = desc;
    }

    @Override
    public int getCount() {
        return texto.length;
    }

    @Override
    public Object getItem(int position) {
        return texto[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        // A recycled row is reused when one is passed in, and a new one is inflated only when
        // convertView is null; either way, all three views are set again so no old content
        // remains.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.linha_menu, null);
        } else {
            view = convertView;
        }

        TextView tvTexto = (TextView) view.findViewById(R.id.linha_menu_titulo);
        tvTexto.setText(texto[position]);
        ImageView ivImagem = (ImageView) view.findViewById(R.id.linha_menu_image);
        ivImagem.setImageResource(imagem[position]);
        TextView tvDesc = (TextView) view.findViewById(R.id.linha_menu_desc);
        tvDesc.setText(desc[position]);

        return view;
    }
}
