/*
 * Builds the URL and query parameters for each server call, one nested class per endpoint.
 * getServiceApi joins the environment's host with the endpoint name. getParams turns model objects
 * into a map of parameter name to string value, which an executor hands to HttpManager along with
 * the URL. Public constants are Bundle keys that executors use to pass data in and out, while
 * private ones are the parameter names sent to the server. GetImage alone folds its parameters
 * straight into the URL.
 */
package com.syrafen.network.executor;

import com.syrafen.model.Church;
import com.syrafen.model.TimelinePage;
import com.syrafen.model.User;
import com.syrafen.model.VolunteerType;
import com.syrafen.utils.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceApi {
	
	// Define Environment for WS
	static final Environment ENVIRONMENT = Environment.DEVELOPMENT;
	
	/* GET IMAGE API */
	public static class GetImage {
		
		/**
		 * Used as the width of every image request and as the logo's height, so a logo is asked
		 * for at 900 by 900.
		 */
		private static final String DEFAULT_IMAGE_SIZE = "900";
		/**
		 * Only the top image uses this height, giving a 900 by 600 request.
		 */
		private static final String DEFAULT_TOP_IMAGE_HEIGHT = "600";
		private static final String DEFAULT_CROP_VALUE = "true";
		
		private static final String API_NAME = "get_image";
        
        private static final String IMAGE_ID_PARAM = "image_id";
        private static final String WIDTH_PARAM = "width";
        private static final String HEIGHT_PARAM = "height";
        private static final String CROP_PARAM = "crop";
       
        /**
         * For example, a church whose logo id is 12 yields image_id=12, width=900, height=900 and
         * crop=true. HashMap keeps no fixed order, so the order in which these are appended is not
         * fixed either.
         */
        static Map<String, String> getParams(Church church) {
        	int imageId = church.getLogoId();
            Map<String, String> params = new HashMap<String, String>();
            params.put(IMAGE_ID_PARAM, String.valueOf(imageId));
            params.put(WIDTH_PARAM, DEFAULT_IMAGE_SIZE);
            params.put(HEIGHT_PARAM, DEFAULT_IMAGE_SIZE);
            params.put(CROP_PARAM, DEFAULT_CROP_VALUE);
            return params;
        }
        
        /**
         * Returns the URL with the query parameters already added by Util.appendParams, instead of
         * leaving them in a separate map as the other endpoints do.
         */
        static String getServiceApi(Church church) {
        	StringBuilder builder = new StringBuilder();
        	builder.append(ENVIRONMENT.getHost())
        		   .append(API_NAME);
        	Util.appendParams(builder, getParams(church));
            return builder.toString();
        }
        
        /**
         * Same layout as getParams, but uses the church's top image id and the 600 height.
         */
        static Map<String, String> getParamsTopImage(Church church) {
        	int imageId = church.getTopImageId();
            Map<String, String> params = new HashMap<String, String>();
            params.put(IMAGE_ID_PARAM, String.valueOf(imageId));
            params.put(WIDTH_PARAM, DEFAULT_IMAGE_SIZE);
            params.put(HEIGHT_PARAM, DEFAULT_TOP_IMAGE_HEIGHT);
            params.put(CROP_PARAM, DEFAULT_CROP_VALUE);
            return params;
        }
        
        /**
         * Top image counterpart of getServiceApi, built the same way from getParamsTopImage.
         */
        static String getServiceApiTopImage(Church church) {
        	StringBuilder builder = new StringBuilder();
        	builder.append(ENVIRONMENT.getHost())
        		   .append(API_NAME);
        	Util.appendParams(builder, getParamsTopImage(church));
            return builder.toString();
        }
        
	}
	
	/* REGISTER MEMBER API */
	public static class RegisterMember {
		
		private static final String API_NAME = "register_member";
        
        // Service Params
        public static final String MEMBER_TO_REGISTER_PARAM = "member_to_register_param";
        
        // To send to API
        private static final String FIRST_NAME_PARAM = "first_name";
        private static final String LAST_NAME_PARAM = "last_name";
        private static final String EMAIL_PARAM = "email";
        private static final String PASSWORD_PARAM = "password";
        private static final String PHONE_PARAM = "phone";
        private static final String CHURCH_PARAM = "church_id";
        private static final String BIRTHDAY_PARAM = "birthdate";
        
        /**
         * Birthday is the only optional value. The other fields are put as they are, even if null.
         * The phone number must be non-null because trim is called on it, which also strips
         * surrounding spaces before sending.
         */
        static Map<String, String> getParams(User user) {
            Map<String, String> params = new HashMap<String, String>();
            params.put(FIRST_NAME_PARAM, user.getFirstName());
            params.put(LAST_NAME_PARAM, user.getLastName());
            params.put(EMAIL_PARAM, user.getEmail());
            if (user.getBirthday() != null) {
            	params.put(BIRTHDAY_PARAM, user.getBirthday());
            }

            params.put(PASSWORD_PARAM, user.getPassword());
            params.put(PHONE_PARAM, user.getPhoneNumber().trim());
            // The church id goes out as its decimal string, so 7 becomes "7".
            params.put(CHURCH_PARAM, String.valueOf(user.getChurchId()));
            return params;
        }
        
        static String getServiceApi() {
        	// concat inserts no separator, so the host string must already end where the endpoint
        	// name begins, for example with a slash.
        	return ENVIRONMENT.getHost().concat(API_NAME);
        }
	}
	
	/* LOGIN API */
	public static class Login {
		
		private static final String API_NAME = "login";
        
        // Service Params
        public static final String KEY_USER_PARAM = "key_user_param";
        
        // To send to API
        private static final String EMAIL_PARAM = "email";
        private static final String PWD_PARAM = "password";
        
        /**
         * Credentials are sent exactly as entered; nothing here trims or checks them.
         */
        static Map<String, String> getParams(User user) {
            Map<String, String> params = new HashMap<String, String>();
            params.put(EMAIL_PARAM, user.getEmail());
            params.put(PWD_PARAM, user.getPassword());
            return params;
        }
        
        static String getServiceApi() {
        	return ENVIRONMENT.getHost().concat(API_NAME);
        }
	}
	
	/* CHURCH LIST API */
	public static class ChurchList {
		
		/**
		 * This endpoint has only a URL builder and no parameter builder.
		 */
		private static final String API_NAME = "church_list";
        
        // Service Params
        public static final String CHURCH_LIST_PARAM = "church_list_param";
        
        static String getServiceApi() {
        	return ENVIRONMENT.getHost().concat(API_NAME);
        }
	}
	
	/* CHURCH INFO API*/
	public static class ChurchInfo {

		private static final String API_NAME = "church_info";

		private static final String CHURCH_ID_PARAM = "church_id";

		/**
		 * MyChurchInfoExecutor uses this one key both to read the User and to return it with its
		 * church filled in.
		 */
		public static final String USER_PARAM = "user_param";

		/**
		 * Only the user's church id is sent, e.g. church 4 gives church_id=4.
		 */
		static Map<String, String> getParams(User user) {
			int churchId = user.getChurchId();
			Map<String, String> params = new HashMap<String, String>();
			params.put(CHURCH_ID_PARAM, String.valueOf(churchId));
			return params;
		}
		
        static String getServiceApi() {
        	return ENVIRONMENT.getHost().concat(API_NAME);
        }
		
	}
	
	/* GET VOLUNTEER TYPE LIST */
	public static class GetVolunteerTypeList {

		private static final String API_NAME = "get_volunteer_type_list";

		private static final String CHURCH_ID_PARAM = "church_id";

		public static final String CHURCH_PARAM = "church_param";
		
		public static final String NO_VOLUNTEER_PARAM = "no_volunteer_param";

		/**
		 * Takes the id from a Church rather than from a User, unlike ChurchInfo.
		 */
		static Map<String, String> getParams(Church church) {
			int churchId = church.getId();
			Map<String, String> params = new HashMap<String, String>();
			params.put(CHURCH_ID_PARAM, String.valueOf(churchId));
			return params;
		}

		static String getServiceApi() {
			return ENVIRONMENT.getHost().concat(API_NAME);
		}
	}
	
	/* SET VOLUNTEER TYPE */
	public static class SetVolunteerType {

		private static final String API_NAME = "set_volunteer_type";

		/**
		 * SetVolunteerTypeExecutor reads the User under this key and the list of types under the
		 * next.
		 */
		public static final String USER_PARAM = "user_param";
		
		public static final String VOLUNTEER_TYPES_PARAM = "volunteer_types_param";

		private static final String USER_ID_PARAM = "user_id";

		/**
		 * Carries every selected type id in one comma-separated value.
		 */
		private static final String VTYPES_IDS_PARAM = "vtypes_ids";
		
		static Map<String, String> getParams(User user, List<VolunteerType> types) {
			int userId = user.getId();
			Map<String, String> params = new HashMap<String, String>();
			params.put(USER_ID_PARAM, String.valueOf(userId));
			params.put(VTYPES_IDS_PARAM, getIdsAsParam(types));
			return params;
		}
		
		/**
		 * Joins the ids with commas and no trailing separator. Types with ids 3, 7 and 9 give
		 * "3,7,9", a single type gives just its id, and an empty list gives an empty string.
		 */
		private static String getIdsAsParam(List<VolunteerType> types) {
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < types.size(); i++) {
				if (i != 0) {
					builder.append(",");
				}
				int id = types.get(i).getId();
				builder.append(String.valueOf(id));
			}
			
			return builder.toString();
		}
		
		static String getServiceApi() {
			return ENVIRONMENT.getHost().concat(API_NAME);
		}
		
	}
	
	
	/* UPDATE MEMBER API */
	public static class UpdateMember {
		
		private static final String API_NAME = "update_member";
        
        // Service Params
        public static final String MEMBER_TO_UPDATE_PARAM = "member_to_update_param";
        
        // To send to API
        private static final String USER_ID_PARAM = "user_id";
        private static final String FIRST_NAME_PARAM = "first_name";
        private static final String LAST_NAME_PARAM = "last_name";
        private static final String EMAIL_PARAM = "email";
        private static final String PHONE_PARAM = "phone";
        private static final String CHURCH_PARAM = "church_id";
        private static final String BIRTHDAY_PARAM = "birthdate";
        
        /**
         * Builds a partial update: user_id is always sent, and each other field only when it is
         * set. For example, user 5 with only an email set gives user_id=5 plus email. Unlike
         * RegisterMember, no password is sent.
         */
        static Map<String, String> getParams(User user) {
        	int userId = user.getId();
            Map<String, String> params = new HashMap<String, String>();
            params.put(USER_ID_PARAM, String.valueOf(userId));
            if (user.getFirstName() != null) {
                params.put(FIRST_NAME_PARAM, user.getFirstName());
            }
            
            if (user.getLastName() != null) {
            	params.put(LAST_NAME_PARAM, user.getLastName());	
            }
            
            if (user.getEmail() != null) {
            	params.put(EMAIL_PARAM, user.getEmail());
            }
            
            if (user.getBirthday() != null) {
            	params.put(BIRTHDAY_PARAM, user.getBirthday());
            }

            if (user.getPhoneNumber() != null) {
            	params.put(PHONE_PARAM, user.getPhoneNumber().trim());
            }
            
            // A church id of 0 counts as unset and is left out.
            if (user.getChurchId() != 0) {
            	params.put(CHURCH_PARAM, String.valueOf(user.getChurchId()));
            }

            return params;
        }
        
        static String getServiceApi() {
        	return ENVIRONMENT.getHost().concat(API_NAME);
        }
	}
	
	/* GET TIMELINE API */
	public static class GetTimeline {
        
		private static final String API_NAME = "get_timeline";
        
        // Service Params
        public static final String USER_PARAM = "user_param";
        public static final String PAGE_PARAM = "page_param";
        public static final String TIMELINE_PARAM = "timeline_param";
        public static final String TOTAL_PAGES_PARAM = "total_pages_param";
        
        // To send to API
        private static final String USER_ID_PARAM = "user_id";
        private static final String PAGE_QUERY_PARAM = "page";
        private static final String ITEMS_PER_PARAM = "items_per_page";
        
        /**
         * Paging comes from the TimelinePage: current page 2 with 20 items per page sends page=2
         * and items_per_page=20 with the user's id.
         */
        static Map<String, String> getParams(User user, TimelinePage page) {
        	int userId = user.getId();
        	
            Map<String, String> params = new HashMap<String, String>();
            params.put(USER_ID_PARAM, String.valueOf(userId));
            params.put(PAGE_QUERY_PARAM, String.valueOf(page.getCurrentPage()));
            params.put(ITEMS_PER_PARAM, String.valueOf(page.getItemsPerPage()));

            return params;
        }
        
        static String getServiceApi() {
        	return ENVIRONMENT.getHost().concat(API_NAME);
        }
	}
	
	/* PASSWORD RESET API */
	public static class PasswordReset {
		
		private static final String API_NAME = "password_reset";
        
        // Service Param
        public static final String EMAIL_PARAM = "email_param";
        
        // To send to API
        private static final String EMAIL_PARAM_API = "email";
        
        /**
         * Only the name email reaches the server; email_param is just the Bundle key
         * PwdRecoveryExecutor reads.
         */
        static Map<String, String> getParams(String email) {
            Map<String, String> params = new HashMap<String, String>();
            params.put(EMAIL_PARAM_API, email);

            return params;
        }
        
        static String getServiceApi() {
        	return ENVIRONMENT.getHost().concat(API_NAME);
        }
	}
	
	/* UPDATE PIN API */
	public static class UpdatePin {
		
		/**
		 * Unlike the other endpoint names, this one is a slash-separated path.
		 */
		private static final String API_NAME = "user/change-password";
        
        // To send to API
        public static final String PIN_PARAM = "password";
        public static final String NEW_PIN_PARAM = "new_password";
        public static final String REPEAT_PIN_PARAM = "repeat_password";

        /**
         * The three values go out as password, new_password and repeat_password. Nothing here
         * compares the new value with its repeat.
         */
        static Map<String, String> getParams(String pin, String newPin, String repeatPin) {
            Map<String, String> params = new HashMap<String, String>();
            params.put(PIN_PARAM, pin);
            params.put(NEW_PIN_PARAM, newPin);
            params.put(REPEAT_PIN_PARAM, repeatPin);
            return params;
        }
        
        static String getServiceApi() {
        	return ENVIRONMENT.getHost().concat(API_NAME);
        }
	}
	
	/* SET GCM REGISTRATION */
	public static class SetGcmDevice {
		
		private static final String API_NAME = "set_gcm_device";
        
        // Service Params
        public static final String USER_PARAM = "user_param";
        public static final String GCM_REGISTRATION_ID_PARAM = "gcm_registration_id_param";
        
        // To send to API
        private static final String USER_ID_PARAM = "user_id";
        private static final String GCM_REG_ID_PARAM = "gcm_reg_id";

        /**
         * Sends the user's numeric id and the registration id as given.
         */
        static Map<String, String> getParams(User user, String gcmRegId) {
        	Map<String, String> params = new HashMap<String, String>();
            params.put(USER_ID_PARAM, String.valueOf(user.getId()));
            params.put(GCM_REG_ID_PARAM, gcmRegId);
            return params;
        }
        
        static String getServiceApi() {
        	return ENVIRONMENT.getHost().concat(API_NAME);
        }
	}
	
	/* GET DONATIONS LIST */
	public static class GetDonationsList {
		
		/**
		 * The name already carries a query string, so the URL built from it ends with
		 * order_by=-date.
		 */
		private static final String API_NAME = "donations/?order_by=-date";
        
        // Service Params
        public static final String DONATION_LIST_PARAM = "donation_list_param";
        
        public static final String USER_TOKEN = "user_token";
                
        static String getServiceApi() {
        	return ENVIRONMENT.getHost().concat(API_NAME);
        }
	}
	
}
