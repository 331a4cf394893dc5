/*
 * Lets the user set an email address and password on the locally stored profile and send the
 * profile to the web service. A click runs CheckFields, which returns the first problem as a
 * message, or null when there is none. A message is shown in a dialog. Null leads to
 * createAccount, which reads the stored profile, overwrites its email and password, saves it and
 * calls UpdateAccount.
 */
package com.TellaDor.stayhealthy;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.TellaDor.stayhealthy.DatabaseHelper.StayHealthyWebService;
import com.TellaDor.stayhealthy.DatabaseHelper.UserDatabaseHandler;
import com.TellaDor.stayhealthy.DatabaseHelper.UserProfile;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CreateAccount extends Fragment implements View.OnClickListener {

	Typeface tfAvLight;

	TextView tvEmail;
	TextView tvPassword;
	EditText etEmail;
	EditText etEmailConfirm;
	EditText etPassword;
	EditText etPasswordConfirm;
	Button bCreateAccount;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.create_account, container, false);
		ActionbarHelper.setActiobarTitle("Create Account", getActivity());

		initialize(v);

		return v;
	}

	private void initialize(View v){

		tfAvLight = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Avenir-Light.ttf");

		tvEmail = (TextView) v.findViewById(R.id.tvEmail);
		tvPassword = (TextView) v.findViewById(R.id.tvPassword);

		etEmail = (EditText) v.findViewById(R.id.etEmailAddress);
		etEmailConfirm = (EditText) v.findViewById(R.id.etEmailAddressConfirm);
		etPassword = (EditText) v.findViewById(R.id.etPassword);
		etPasswordConfirm = (EditText) v.findViewById(R.id.etPasswordConfirm);

		bCreateAccount = (Button) v.findViewById(R.id.bCreateAccount);

		tvEmail.setTypeface(tfAvLight);
		tvPassword.setTypeface(tfAvLight);

		etEmail.setTypeface(tfAvLight);
		etEmailConfirm.setTypeface(tfAvLight);
		etPassword.setTypeface(tfAvLight);
		etPasswordConfirm.setTypeface(tfAvLight);

		bCreateAccount.setTypeface(tfAvLight);

		bCreateAccount.setOnClickListener(this);
	}


	private String CheckFields(){

		String result = null;

		// Checks run in a fixed order: all four fields non-empty, then the email format, then the
		// two matches. Only the first failure is reported.
		if(etGetText(etEmail) == null || etGetText(etEmail).equals("")){
			result = "You must enter a email address";

		} else if(etGetText(etEmailConfirm) == null || etGetText(etEmailConfirm).equals("")){
			result = "You must confirm your email address";

		} else if(etGetText(etPassword) == null || etGetText(etPassword).equals("")){
			result = "You must enter a password";

		} else if(etGetText(etPasswordConfirm) == null || etGetText(etPasswordConfirm).equals("")){
			result = "You must confirm a password";

		} else if(!isEmailValid(etGetText(etEmail))){
			result = "Must be a valid email address";

		} else if(!etGetText(etEmail).equals(etGetText(etEmailConfirm))){
			result = "Both emails must match";

		}else if(!etGetText(etPassword).equals(etGetText(etPasswordConfirm))){
			result = "Both passwords must match";

		} 

		return result;
	}


	public static boolean isEmailValid(String email) {
		boolean isValid = false;

		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
		CharSequence inputStr = email;

		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}

	private String etGetText(EditText et){
		// Trimming means whitespace-only input counts as empty, and it is the trimmed email and
		// password that get compared and saved.
		return et.getText().toString().trim();
	}
	
	private void createAccount(){

		UserProfile new_profile = new UserProfile();
		UserDatabaseHandler UDH = new UserDatabaseHandler(getActivity());

		// The fresh UserProfile is replaced by the stored one, so fields other than email and
		// password keep their stored values.
		new_profile = UDH.getProfile();

		new_profile.setEmailAddress(etGetText(etEmail));
		new_profile.setPassword(etGetText(etPassword));

		UDH.updateProfile(new_profile);
		UDH.close();

		etEmail.setText("");
		etEmailConfirm.setText("");
		
		new StayHealthyWebService(getActivity()).UpdateAccount(new_profile, true);

	}

	@Override
	public void onClick(View v) {

		switch(v.getId()){

		case R.id.bCreateAccount:

			if(CheckFields() != null){

				// CheckFields runs again here to get the message, and gives the same text because
				// the fields have not changed.
				Alert.Single_Button_Dialog(getActivity(), tfAvLight, CheckFields(), "Wait a sec!", false).show();

			} else {

				createAccount();
			}

			break;
		}
	}
}
