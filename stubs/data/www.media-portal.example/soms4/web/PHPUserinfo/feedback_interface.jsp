{"message": "success"}
