/*
 * Gives every screen type a readable label: each constant overrides toString with its own display
 * text, so String conversion yields that text while name() still yields the constant identifier.
 */
package com.talvolio.android;

/**
 * Code that needs a stable key should use name() or ordinal(), because the toString labels contain
 * spaces and punctuation and do not always match the constant name.
 */
public enum EFragmentType
{
	/**
	 * The trailing comma after the braces lets each constant carry its own class body; the list
	 * ends with the semicolon after QUICK_GUIDE.
	 */
	PIX_FRAGMENT
	{
		@Override
		public String toString()
		{
			return "Pix Base Fragment";
		}
	},		

	MAIN_MENU
	{
		@Override
		public String toString()
		{
			return "Main Menu";
		}
	},
	
	POPULAR
	{
		@Override
		public String toString()
		{
			return "Popular";
		}
	},
	
	PROFILE
	{
		@Override
		public String toString()
		{
			return "Profile";
		}
	},
	
	MY_COMPLETED
	{
		@Override
		public String toString()
		{
			return "My Completed";
		}
	},
	
	MY_PLAYGROUND
	{
		@Override
		public String toString()
		{
			return "My Playground";
		}
	},
	
	RELATED
	{
		@Override
		public String toString()
		{
			return "Related";
		}
	},
	
	CHALLENGES
	{
		@Override
		public String toString()
		{
			return "Challenges";
		}
	},
	
	FOLLOWING
	{
		@Override
		public String toString()
		{
			return "Following";
		}
	},
	
	FOLLOWERS
	{
		@Override
		public String toString()
		{
			return "Followers";
		}
	},
	
	LIKERS
	{
		@Override
		public String toString()
		{
			return "Likers";
		}
	},
	
	FEATURED
	{
		@Override
		public String toString()
		{
			return "Featured";
		}		
	},
	
	SINGLE_VIEW
	{
		@Override
		public String toString()
		{
			return "Single View";
		}		
	},
	
	COMMENTS
	{
		@Override
		public String toString()
		{
			return "Commnets";
		}		
	},	
	
	NEWS
	{
		@Override
		public String toString()
		{
			return "News";
		}		
	},			

	SETTINGS
	{
		@Override
		public String toString()
		{
			return "Settings";
		}
	},
	
	FB_SETTINGS
	{
		@Override
		public String toString()
		{
			return "Facebook Settings";
		}
	},	
		
	CREATE_SPLIT
	{
		@Override
		public String toString()
		{
			return "Create Split";
		}		
	},
	
	/**
	 * The label for this constant differs from its name, so name() gives PROCESS_SPLIT while
	 * String conversion gives the edit label.
	 */
	PROCESS_SPLIT
	{
		@Override
		public String toString()
		{
			return "Edit Split";	
		}		
	},
	
	SCALE_IMPORTED_PHOTO_IN_SPLIT
	{
		@Override
		public String toString()
		{
			return "Move and Scale imported photo in Split";
		}		
	},
	
	PUBLISH_SPLIT
	{
		@Override
		public String toString()
		{
			return "Publish Split";
		}
	},
	
	CHOOSE_FRAME
	{
		@Override
		public String toString()
		{
			return "Choose Frame";
		}		
	},
	
	INVITE_FOLLOWERS
	{
		@Override
		public String toString()
		{
			return "Invite Followers";
		}		
	},
	
	FOLLOW_FRIENDS
	{
		@Override
		public String toString()
		{
			return "Follow Friends";
		}		
	},
	
	SEARCH_USERS
	{
		@Override
		public String toString()
		{
			return "Search Users";
		}		
	},
	
	SIGNUP
	{
		@Override
		public String toString()
		{
			return "Signup";
		}		
	},
	
	SIGNIN
	{
		@Override
		public String toString()
		{
			return "Signin";
		}		
	},
			
	EDIT_PROFILE
	{
		@Override
		public String toString()
		{
			return "Edit Profile";
		}
	},		
	
	FORGOT_PASSWORD
	{
		@Override
		public String toString()
		{
			return "Forgot password";
		}
	},
	
	WEB_VIEW
	{
		@Override
		public String toString()
		{
			return "Web View";
		}		
	},
		
	SETTINGS_PUSH_NOTIFICATION
	{
		@Override
		public String toString()
		{
			return "Settings - push notifications";
		}
	},
		
	TALVOLIO_INFO
	{
		@Override
		public String toString()
		{
			return "Talvolio Info";
		}
	},
	
	CHANGE_COVER
	{
		@Override
		public String toString()
		{
			return "Change Cover";
		}		
	},
	
	/**
	 * The semicolon after this body closes the constant list; any new field or method must go
	 * after it.
	 */
	QUICK_GUIDE
	{
		@Override
		public String toString()
		{
			return "Quick Guide";	
		}
	};
}
