/*
 * Shows one day of a weekly programme schedule, with header arrows that cycle through the days and
 * a retry button for errors. onCreateView builds the views, reads today's day from Calendar and
 * calls requestProgramacionData. That method either uses the week already cached in DataManager or
 * asks ProgPresenter to fetch it, and the presenter answers through onProgReady or onServerError.
 * The field weekday holds the Calendar day from 1 to 7. It drives the list through fillListByDay's
 * mapping and the header label through index weekday - 1 in diasArray.
 */
package com.WelreZo.UI.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.WelreZo.Analytics.Analytics;
import com.WelreZo.Analytics.AnalyticsConstants;
import com.WelreZo.Logger.L;
import com.WelreZo.Model.Api.Model.Programacion.Dia;
import com.WelreZo.Presenter.ProgPresenter;
import com.WelreZo.R;
import com.WelreZo.UI.Adapter.ProgramacionAdapter;
import com.WelreZo.View.ProgramacionView;
import com.WelreZo.data.DataManager;

import java.util.Calendar;
import java.util.List;

/**
 * Fragment programacion
 */
public class ProgramacionFragment extends Fragment implements ProgramacionView, View.OnClickListener {


 private ProgressBar progressBar;

 private ListView listaProg;

 private ProgPresenter mProgPresenter;
 private RelativeLayout errorLay;
 private ProgramacionAdapter adapt;

 private String diaNombre;
 /**
  * Calendar numbering from 1 to 7; the arrow buttons wrap it at both ends.
  */
 private int weekday;

 private ImageView btnIzq, btnDer, btnUpdate;
 private TextView textDia;
 private String[] diasArray;
 private Activity actividad;


 private boolean DebugMode = true;



 @Override
 public View onCreateView(LayoutInflater inflater, ViewGroup container,
                          Bundle savedInstanceState) {

  View rootView = inflater.inflate(R.layout.programacion_fragment, container, false);

  // The header is inflated without a parent and added to the list, so its arrow views live inside
  // the ListView.
  View mTop = inflater.inflate(R.layout.header, null);

  btnIzq = (ImageView) mTop.findViewById(R.id.btnprev);
  textDia = (TextView) mTop.findViewById(R.id.diaTxt);
  btnDer = (ImageView) mTop.findViewById(R.id.btnnext);
  btnIzq.setOnClickListener(this);
  btnDer.setOnClickListener(this);
  progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
  listaProg = (ListView) rootView.findViewById(R.id.lista_progr);
  errorLay = (RelativeLayout) rootView.findViewById(R.id.errorLay);
  btnUpdate = (ImageView) rootView.findViewById(R.id.btnUpdate);
  // The header is added before any adapter is set, which older ListView versions require.
  listaProg.addHeaderView(mTop);

  // For example, a Wednesday gives 4, which is list index 2 and header index 3.
  weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
  diasArray = getActivity().getResources().getStringArray(R.array.diasArray);

  btnUpdate.setOnClickListener(this);

  mProgPresenter = new ProgPresenter(getActivity());
  mProgPresenter.setView(this);


  // Called last, because it uses the progress bar, the list and the presenter set up above.
  requestProgramacionData();



  return rootView;

 }


 @Override
 public void onClick(View v) {
  // For example, pressing prev on 1 wraps to 7, which shows list index 5 and header index 6.
  int newdaynum = 0;
  if (v.getId() == R.id.btnprev) {
   if (weekday == 1) {
    weekday = 7;
    newdaynum = 7;
   } else {
    weekday -= 1;
    newdaynum = weekday;
   }
   fillListByDay(newdaynum);
   setTextDia(newdaynum - 1);
  } else if (v.getId() == R.id.btnnext) {
   if (weekday == 7) {
    weekday = 1;
    newdaynum = 1;
   } else {
    weekday += 1;
    newdaynum = weekday;
   }
   fillListByDay(newdaynum);
   setTextDia(newdaynum - 1);

  } else if (v.getId() == R.id.btnUpdate) {

   // The error layout is hidden first, and the request then shows the progress bar or the list.
   errorLay.setVisibility(View.GONE);
   requestProgramacionData();

  }
 }


 @Override
 public void onAttach(Activity activity) {
  actividad = activity;
  super.onAttach(activity);
 }

 /**
  * Si no tenemos los datos hace un request al servidor, y si ya tenemos "cargar la lista del dia correspondiente"
  */
 public void requestProgramacionData() {

  // A cache with at least one day is shown at once with no network call; a null or empty cache
  // triggers a fetch.
  if (DataManager.getInstance().getProgSemanal() != null && (DataManager.getInstance().getProgSemanal().size() >= 1)) {


   progressBar.setVisibility(View.GONE);
   listaProg.setVisibility(View.VISIBLE);

   fillListByDay(weekday);
   setTextDia(weekday - 1);

  } else {

   progressBar.setVisibility(View.VISIBLE);
   mProgPresenter.getProgramacion();
  }
 }


 /**
  * @param numdia indice del dia en diasArray, del 0 al 6
  *                <p/>
  *                muestra el nombre del dia correspondiente en el encabezado
  */
 public void setTextDia(int numdia) {
  // Throws if numdia is outside diasArray; callers pass weekday - 1, which is always 0 to 6.
  diaNombre = diasArray[numdia];
  textDia.setText(diaNombre);


 }


 /**
  * @param numdiaSemana dia de la semana segun Calendar (1 = domingo ... 7 = sabado)
  *                     <p/>
  *                     se convierte al indice de la programacion semanal, que empieza en lunes,
  *                     y se llena la lista con los programas de ese dia
  */
 public void fillListByDay(int numdiaSemana) {
  // The old adapter is detached before the day's new adapter is built.
  listaProg.setAdapter(null);


  int dialista = 0;

  // Converts a Sunday-first Calendar day into a Monday-first list index: 2 (Monday) becomes 0, and
  // 1 (Sunday) becomes 6.
  switch (numdiaSemana) {

   case 1:
    dialista = 6;
    break;
   case 2:
    dialista = 0;
    break;
   case 3:
    dialista = 1;
    break;
   case 4:
    dialista = 2;
    break;
   case 5:
    dialista = 3;
    break;
   case 6:
    dialista = 4;
    break;
   case 7:
    dialista = 5;
    break;
   default:
    // Any value outside 1 to 7 is used unchanged as the list index.
    dialista = numdiaSemana;
    break;
  }


  // The cached week must have an entry at dialista, or get throws.
  Dia progDia = DataManager.getInstance().getProgSemanal().get(dialista);

  adapt = new ProgramacionAdapter(getActivity(), progDia.getProgramas());
  listaProg.setAdapter(adapt);


 }


 @Override
 public void onProgReady(List<Dia> listDias) {
  progressBar.setVisibility(View.GONE);
  listaProg.setVisibility(View.VISIBLE);

  fillListByDay(weekday);
  setTextDia(weekday - 1);


 }


 @Override
 public void onServerError() {

  //error llamada
  progressBar.setVisibility(View.GONE);
  listaProg.setVisibility(View.GONE);
  errorLay.setVisibility(View.VISIBLE);

 }

 @Override
 public void onNetworkError() {

 }


 @Override
 public void onResume() {
  super.onResume();
  // A screen view is tracked on every resume, not only on first display.
  Analytics.getInstance().trackScreenView(AnalyticsConstants.PROGRAMACION_SCREEN);
 }

 @Override
 public void onDestroy() {
  super.onDestroy();
  L.e("onDestroy", "programacion");
 }

 @Override
 public void onDestroyView() {
  super.onDestroyView();
  L.e("onDestroyView", "programacion");
 }



}
