package br.renvefen.tiratimepro;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher would (the manifest's launcher activity) and prints what its
 * screen shows. Kept out of the default test run; the README gives its command.
 */
@RunWith(RobolectricTestRunner.class)
public class IniciarApp {

	@Test
	public void iniciar() throws Exception {
		Intent inicio = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("br.renvefen.tiratimepro");
		Activity tela = Robolectric.buildActivity(
				Class.forName(inicio.getComponent().getClassName()).asSubclass(Activity.class), inicio).setup().get();
		System.out.println("== " + tela.getTitle() + " ==");
		ListView lista = (ListView) tela.findViewById(R.id.menu_principal_lista);
		for (int i = 0; i < lista.getChildCount(); i++) {
			System.out.println(((TextView) lista.getChildAt(i).findViewById(R.id.linha_menu_titulo)).getText()
					+ " - " + ((TextView) lista.getChildAt(i).findViewById(R.id.linha_menu_desc)).getText());
		}
	}
}
