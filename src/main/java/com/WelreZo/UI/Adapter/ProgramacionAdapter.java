/*
 * Feeds a list view with rows of programme entries, each showing a time slot, a programme name and
 * an author. The adapter reads straight from the list it was given, so count, items and ids follow
 * that list as it stands, and ids are just positions. getView inflates a row only when no recycled
 * view is supplied, and keeps a Fila holder in the row's tag.
 */
package com.WelreZo.UI.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.WelreZo.Model.Api.Model.Programacion.Programa;
import com.WelreZo.R;

import java.util.ArrayList;

public class ProgramacionAdapter extends BaseAdapter {
    Context context;
    ArrayList<Programa> arrayitms;


    public ProgramacionAdapter(Context c, ArrayList<Programa> listarry) {
        this.context=c;
        arrayitms=listarry;

    }
    @Override
    public Object getItem(int position) {
        return arrayitms.get(position);
    }

    @Override
    public int getCount() {
        return arrayitms.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflator=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        Fila view;

        if (convertView==null){
            view=new Fila();
            convertView=inflator.inflate(R.layout.progrmacion_itm,null);
            convertView.setTag(view);

        } else {
            view=(Fila)convertView.getTag();
        }
       Programa programaitm= arrayitms.get(position);

        // The holder's fields are refreshed from the row on every call, whether the row was
        // recycled or not.
        view.texto_horario=(TextView)convertView.findViewById(R.id.horario);

        // Short time values get a minutes suffix: "9" becomes "9:00" and "14" becomes "14:00",
        // while "14:30" has five characters and is shown unchanged.
        if (programaitm.getHorario().length()<3){
            view.texto_horario.setText(programaitm.getHorario()+":00");
        }else {
            view.texto_horario.setText(programaitm.getHorario());

        }

        view.texto_nombreProg=(TextView)convertView.findViewById(R.id.nombreProg);
        view.texto_nombreProg.setText(programaitm.getNombreProg());

        view.texto_Autor=(TextView)convertView.findViewById(R.id.Autor);
        view.texto_Autor.setText(programaitm.getAutor());


        return convertView;
    }

    public static class Fila {
        TextView  texto_horario;
        TextView texto_nombreProg;
        TextView texto_Autor;

    }

}
